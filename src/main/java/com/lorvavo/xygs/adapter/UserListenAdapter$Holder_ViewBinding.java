/*
 * Fills the eight view fields of a UserListenAdapter.Holder, one of them a LinearLayout, with
 * views found under one item view, and empties them again on unbind. The constructor fails at once
 * if any id is missing or a view has the wrong class. unbind clears the stored target before the
 * fields, so it succeeds only once and a second call throws.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class UserListenAdapter$Holder_ViewBinding implements Unbinder {
  private UserListenAdapter.Holder target;

  @UiThread
  public UserListenAdapter$Holder_ViewBinding(UserListenAdapter.Holder target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent under source or the view found is not of
    // the given class; the quoted field name is used in that error message.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_hobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tv_hobby'", TextView.class);
    // view_split is found without a type check, so any View subclass with that id is accepted.
    target.view_split = Utils.findRequiredView(source, R.id.view_split, "field 'view_split'");
    target.btn_operate = Utils.findRequiredViewAsType(source, R.id.btn_operate, "field 'btn_operate'", TextView.class);
    target.tv_desc1 = Utils.findRequiredViewAsType(source, R.id.tv_desc1, "field 'tv_desc1'", TextView.class);
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
    // ll_user must be a LinearLayout in the layout or this lookup throws.
    target.ll_user = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'll_user'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserListenAdapter.Holder target = this.target;
    // The target is copied to a local and the field set to null first, so a repeated unbind hits
    // this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.tv_username = null;
    target.tv_hobby = null;
    target.view_split = null;
    target.btn_operate = null;
    target.tv_desc1 = null;
    target.tv_user_type = null;
    target.ll_user = null;
  }
}
