package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;

public class NotifationRemarksAdapter$Holder_ViewBinding implements Unbinder {
  private NotifationRemarksAdapter.Holder target;

  @UiThread
  public NotifationRemarksAdapter$Holder_ViewBinding(NotifationRemarksAdapter.Holder target,
      View source) {
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundImageView.class);
    target.tvReadState = Utils.findRequiredViewAsType(source, R.id.tv_read_state, "field 'tvReadState'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvGuanfang = Utils.findRequiredViewAsType(source, R.id.tv_guanfang, "field 'tvGuanfang'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ll_goto_othercenter = Utils.findRequiredViewAsType(source, R.id.ll_goto_othercenter, "field 'll_goto_othercenter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifationRemarksAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvReadState = null;
    target.tv_username = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvGuanfang = null;
    target.tvDesc = null;
    target.ll_goto_othercenter = null;
  }
}
