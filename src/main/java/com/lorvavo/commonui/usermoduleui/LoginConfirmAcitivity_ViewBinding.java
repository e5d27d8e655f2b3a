/*
 * Connects LoginConfirmAcitivity's five bound view fields to views looked up by id in a source
 * view, and unbind() sets them back to null.
 */
package com.lorvavo.commonui.usermoduleui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

public class LoginConfirmAcitivity_ViewBinding implements Unbinder {
  private LoginConfirmAcitivity target;

  @UiThread
  public LoginConfirmAcitivity_ViewBinding(LoginConfirmAcitivity target) {
    // With only the activity given, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginConfirmAcitivity_ViewBinding(LoginConfirmAcitivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the tree, and the quoted field name is what the
    // error names if it does not. The typed variant also casts the view to the field's class.
    target.ivClearPwd = Utils.findRequiredViewAsType(source, R.id.iv_clear_pwd, "field 'ivClearPwd'", ImageView.class);
    target.llClearVertifycode = Utils.findRequiredViewAsType(source, R.id.ll_clear_vertifycode, "field 'llClearVertifycode'", LinearLayout.class);
    target.etVertifycode = Utils.findRequiredViewAsType(source, R.id.et_vertifycode, "field 'etVertifycode'", EditText.class);
    target.linePassword = Utils.findRequiredView(source, R.id.line_password, "field 'linePassword'");
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginConfirmAcitivity target = this.target;
    // target is cleared before the fields, so a second unbind() call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClearPwd = null;
    target.llClearVertifycode = null;
    target.etVertifycode = null;
    target.linePassword = null;
    target.btnConfirm = null;
  }
}
