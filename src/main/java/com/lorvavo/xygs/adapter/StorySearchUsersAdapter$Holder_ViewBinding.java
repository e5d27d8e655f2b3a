/*
 * Wires a StorySearchUsersAdapter.Holder to the nine child views of its row, and releases them
 * again. The constructor looks up each view in the row by id and stores it in the matching holder
 * field. unbind drops the holder reference and clears those fields, so the holder no longer
 * reaches the row views.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class StorySearchUsersAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields are filled. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private StorySearchUsersAdapter.Holder target;

  @UiThread
  public StorySearchUsersAdapter$Holder_ViewBinding(StorySearchUsersAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view is not of the stated class.
    // The quoted field text names the field that failed, so a layout change shows up when the
    // holder is created rather than when a row is bound.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_head, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_name, "field 'tvName'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_intro, "field 'tvIntro'", TextView.class);
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_cb, "field 'cb'", CheckBox.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_desc, "field 'tvDesc'", TextView.class);
    target.tv_attention_normal = Utils.findRequiredViewAsType(source, R.id.tv_attention_normal, "field 'tv_attention_normal'", TextView.class);
    target.tv_attention_ed = Utils.findRequiredViewAsType(source, R.id.tv_attention_ed, "field 'tv_attention_ed'", TextView.class);
    target.tv_attention_two = Utils.findRequiredViewAsType(source, R.id.tv_attention_two, "field 'tv_attention_two'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorySearchUsersAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding itself also stops holding the holder.
    this.target = null;

    target.ivHeader = null;
    target.tvName = null;
    target.tvIntro = null;
    target.tv_user_type = null;
    target.cb = null;
    target.tvDesc = null;
    target.tv_attention_normal = null;
    target.tv_attention_ed = null;
    target.tv_attention_two = null;
  }
}
