package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;

public class NotifationAttentionAdapter$Holder_ViewBinding implements Unbinder {
  private NotifationAttentionAdapter.Holder target;

  @UiThread
  public NotifationAttentionAdapter$Holder_ViewBinding(NotifationAttentionAdapter.Holder target,
      View source) {
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tv_guanfang = Utils.findRequiredViewAsType(source, R.id.tv_guanfang, "field 'tv_guanfang'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.btn_focus = Utils.findRequiredViewAsType(source, R.id.btn_focus, "field 'btn_focus'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvReadState = Utils.findRequiredViewAsType(source, R.id.tv_read_state, "field 'tvReadState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifationAttentionAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvUsername = null;
    target.tv_guanfang = null;
    target.tvTime = null;
    target.btn_focus = null;
    target.tvDesc = null;
    target.tvReadState = null;
  }
}
