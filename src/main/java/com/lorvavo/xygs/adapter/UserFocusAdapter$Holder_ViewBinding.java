/*
 * Fills the seven view fields of a UserFocusAdapter.Holder with views found under one item view,
 * and empties them again on unbind. The constructor looks up every id under the given source view,
 * so a layout lacking any of them fails at once. The stored target is the only state: unbind
 * clears it first, which lets it succeed exactly once.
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

public class UserFocusAdapter$Holder_ViewBinding implements Unbinder {
  private UserFocusAdapter.Holder target;

  @UiThread
  public UserFocusAdapter$Holder_ViewBinding(UserFocusAdapter.Holder target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent under source or the view found is not of
    // the given class; the quoted field name is used in that error message.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_hobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tv_hobby'", TextView.class);
    // view_split is found without a type check, so any View subclass with that id is accepted.
    target.view_split = Utils.findRequiredView(source, R.id.view_split, "field 'view_split'");
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.btn_focus = Utils.findRequiredViewAsType(source, R.id.btn_focus, "field 'btn_focus'", TextView.class);
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFocusAdapter.Holder target = this.target;
    // The target is copied to a local and the field set to null before clearing, so a second
    // unbind reaches this check and throws instead of nulling a holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.tv_username = null;
    target.tv_hobby = null;
    target.view_split = null;
    target.tv_desc = null;
    target.btn_focus = null;
    target.tv_user_type = null;
  }
}
