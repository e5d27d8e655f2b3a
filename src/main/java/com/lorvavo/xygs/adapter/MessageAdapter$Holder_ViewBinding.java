/*
 * Binds each view field of a MessageAdapter.Holder to its view in an item layout, and nulls those
 * fields again in unbind. The constructor fills every field at once, and unbind reverses it
 * exactly once.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;

public class MessageAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the bindings as already cleared.
   */
  private MessageAdapter.Holder target;

  /**
   * Must run on the UI thread. All thirteen lookups are required, so a layout that lacks one of
   * the ids, or holds a view of another type, makes construction throw.
   */
  @UiThread
  public MessageAdapter$Holder_ViewBinding(MessageAdapter.Holder target, View source) {
    this.target = target;

    // The quoted string names the field in the error message raised when the lookup fails.
    target.riv_msg_uhead = Utils.findRequiredViewAsType(source, R.id.riv_msg_uhead, "field 'riv_msg_uhead'", RoundImageView.class);
    target.tv_msg_uname = Utils.findRequiredViewAsType(source, R.id.tv_msg_uname, "field 'tv_msg_uname'", TextView.class);
    target.tv_msg_time = Utils.findRequiredViewAsType(source, R.id.tv_msg_time, "field 'tv_msg_time'", TextView.class);
    target.tv_msg_nickname = Utils.findRequiredViewAsType(source, R.id.tv_msg_nickname, "field 'tv_msg_nickname'", TextView.class);
    target.tv_msg_user_hobby = Utils.findRequiredViewAsType(source, R.id.tv_msg_user_hobby, "field 'tv_msg_user_hobby'", TextView.class);
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
    target.ll_msg_content = Utils.findRequiredViewAsType(source, R.id.ll_msg_content, "field 'll_msg_content'", RelativeLayout.class);
    target.ll_voice_content = Utils.findRequiredViewAsType(source, R.id.ll_voice_content, "field 'll_voice_content'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ImageView.class);
    target.iv_msg_play = Utils.findRequiredViewAsType(source, R.id.iv_msg_play, "field 'iv_msg_play'", ImageView.class);
    target.iv_msg_finish = Utils.findRequiredViewAsType(source, R.id.iv_msg_finish, "field 'iv_msg_finish'", TextView.class);
    // This field is filled from the R.id.iv_msg_stop view, not from an id matching its own name.
    target.iv_msg_release = Utils.findRequiredViewAsType(source, R.id.iv_msg_stop, "field 'iv_msg_release'", ImageView.class);
    target.iv_msg_rel_time = Utils.findRequiredViewAsType(source, R.id.iv_msg_rel_time, "field 'iv_msg_rel_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.Holder target = this.target;
    // A second unbind throws here rather than nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later call reaches the check above.
    this.target = null;

    target.riv_msg_uhead = null;
    target.tv_msg_uname = null;
    target.tv_msg_time = null;
    target.tv_msg_nickname = null;
    target.tv_msg_user_hobby = null;
    target.tv_user_type = null;
    target.ll_msg_content = null;
    target.ll_voice_content = null;
    target.progressBar = null;
    target.iv_msg_play = null;
    target.iv_msg_finish = null;
    target.iv_msg_release = null;
    target.iv_msg_rel_time = null;
  }
}
