/*
 * Connects a UserBlackListAdapter.Holder to its five row views, and disconnects it again. The
 * constructor finds each view by id and assigns it to the holder. unbind clears the holder
 * reference and then each field.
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

public class UserBlackListAdapter$Holder_ViewBinding implements Unbinder {
  private UserBlackListAdapter.Holder target;

  @UiThread
  public UserBlackListAdapter$Holder_ViewBinding(UserBlackListAdapter.Holder target, View source) {
    this.target = target;

    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_hobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tv_hobby'", TextView.class);
    // view_split is looked up without a type check because its field is a plain View. Each other
    // lookup also throws if the view is not of the stated class.
    target.view_split = Utils.findRequiredView(source, R.id.view_split, "field 'view_split'");
    target.btn_operate = Utils.findRequiredViewAsType(source, R.id.btn_operate, "field 'btn_operate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBlackListAdapter.Holder target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.tv_username = null;
    target.tv_hobby = null;
    target.view_split = null;
    target.btn_operate = null;
  }
}
