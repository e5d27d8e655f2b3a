/*
 * Binds the nine view fields of UserPraiseAdapter.Holder to views found by id in one inflated item
 * layout, and clears them again. The constructor fills every field through Butter Knife's Utils
 * lookups. These fail at once if an id is missing from the layout or the view found has the wrong
 * type. unbind nulls the stored target and each field, so the holder stops referencing its views.
 * Calling unbind a second time throws.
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

public class UserPraiseAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private UserPraiseAdapter.Holder target;

  @UiThread
  public UserPraiseAdapter$Holder_ViewBinding(UserPraiseAdapter.Holder target, View source) {
    this.target = target;

    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_hobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tv_hobby'", TextView.class);
    // view_split is fetched as a plain View, so no type check is applied to it.
    target.view_split = Utils.findRequiredView(source, R.id.view_split, "field 'view_split'");
    target.btn_operate = Utils.findRequiredViewAsType(source, R.id.btn_operate, "field 'btn_operate'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
    target.tv_desc1 = Utils.findRequiredViewAsType(source, R.id.tv_desc1, "field 'tv_desc1'", TextView.class);
    target.ll_user = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'll_user'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPraiseAdapter.Holder target = this.target;
    // Reading the target before clearing it lets the null check reject a second unbind before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.tv_username = null;
    target.tv_hobby = null;
    target.view_split = null;
    target.btn_operate = null;
    target.tv_desc = null;
    target.tv_user_type = null;
    target.tv_desc1 = null;
    target.ll_user = null;
  }
}
