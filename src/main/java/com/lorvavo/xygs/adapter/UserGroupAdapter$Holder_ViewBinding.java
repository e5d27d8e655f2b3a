/*
 * Fills the four view fields of a UserGroupAdapter.Holder with views found under one item view,
 * and empties them again on unbind. The constructor fails at once if any id is missing. unbind
 * clears the stored target before the fields, so it works only once and a second call throws.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class UserGroupAdapter$Holder_ViewBinding implements Unbinder {
  private UserGroupAdapter.Holder target;

  @UiThread
  public UserGroupAdapter$Holder_ViewBinding(UserGroupAdapter.Holder target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent under source or the view found is not of
    // the given class; the quoted field name is used in that error message.
    target.iv_group_head = Utils.findRequiredViewAsType(source, R.id.iv_group_head, "field 'iv_group_head'", ImageView.class);
    target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.btn_join = Utils.findRequiredViewAsType(source, R.id.btn_join, "field 'btn_join'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGroupAdapter.Holder target = this.target;
    // The target is copied to a local and the field set to null first, so a repeated unbind hits
    // this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_group_head = null;
    target.tv_group_name = null;
    target.tv_desc = null;
    target.btn_join = null;
  }
}
