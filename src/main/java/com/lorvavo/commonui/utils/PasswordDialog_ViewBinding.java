/*
 * Fills PasswordDialog's three view fields from a root view and clears them again on unbind. The
 * one-argument constructor uses the dialog window's decor view as that root, so setContentView
 * must have run before it.
 */
package com.lorvavo.commonui.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

public class PasswordDialog_ViewBinding implements Unbinder {
  private PasswordDialog target;

  @UiThread
  public PasswordDialog_ViewBinding(PasswordDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordDialog_ViewBinding(PasswordDialog target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view is not of the given
    // class.
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_password'", EditText.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_ok'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_password = null;
    target.btn_cancel = null;
    target.btn_ok = null;
  }
}
