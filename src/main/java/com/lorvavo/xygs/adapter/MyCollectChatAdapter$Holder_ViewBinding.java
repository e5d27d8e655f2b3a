/*
 * Connects a MyCollectChatAdapter.Holder to one chat row. The constructor finds the avatar,
 * read-state, user name, time, title, badge and description views and the profile link layout in
 * the source view, casts each one to its field type and stores it in the holder. unbind drops all
 * of them again.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;

public class MyCollectChatAdapter$Holder_ViewBinding implements Unbinder {
  private MyCollectChatAdapter.Holder target;

  @UiThread
  public MyCollectChatAdapter$Holder_ViewBinding(MyCollectChatAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes construction fail, and
    // the quoted field name appears in the message.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundImageView.class);
    target.tvReadState = Utils.findRequiredViewAsType(source, R.id.tv_read_state, "field 'tvReadState'", TextView.class);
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
    MyCollectChatAdapter.Holder target = this.target;
    // The target is nulled before the fields, so a repeated unbind throws instead of clearing
    // twice.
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
