/*
 * Binds the account security activity's nine views: the constructor finds each one by id under a
 * root view and assigns it to the matching field. unbind clears the target reference and then
 * every field. The one-argument form searches the window's decor view, so the activity's content
 * must be set before the binding is created. A view that is missing or of the wrong type makes the
 * constructor throw, naming the field.
 */
package com.lorvavo.commonui.usermoduleui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

public class AccountSecurityActivty_ViewBinding implements Unbinder {
  private AccountSecurityActivty target;

  @UiThread
  public AccountSecurityActivty_ViewBinding(AccountSecurityActivty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecurityActivty_ViewBinding(AccountSecurityActivty target, View source) {
    this.target = target;

    // Lookups run in field order. The first missing id throws and stops binding, so the fields
    // after it are left unassigned.
    target.ll_mobile = Utils.findRequiredViewAsType(source, R.id.ll_mobile, "field 'll_mobile'", LinearLayout.class);
    target.tv_title_mobile = Utils.findRequiredViewAsType(source, R.id.tv_title_mobile, "field 'tv_title_mobile'", TextView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.ll_modify_pwd = Utils.findRequiredViewAsType(source, R.id.ll_modify_pwd, "field 'll_modify_pwd'", LinearLayout.class);
    target.tv_title_modify_pwd = Utils.findRequiredViewAsType(source, R.id.tv_title_modify_pwd, "field 'tv_title_modify_pwd'", TextView.class);
    target.tv_modify_pwd = Utils.findRequiredViewAsType(source, R.id.tv_modify_pwd, "field 'tv_modify_pwd'", TextView.class);
    target.ll_modify_paypwd = Utils.findRequiredViewAsType(source, R.id.ll_modify_paypwd, "field 'll_modify_paypwd'", LinearLayout.class);
    target.tv_title_modify_paypwd = Utils.findRequiredViewAsType(source, R.id.tv_title_modify_paypwd, "field 'tv_title_modify_paypwd'", TextView.class);
    target.tv_modify_paypwd = Utils.findRequiredViewAsType(source, R.id.tv_modify_paypwd, "field 'tv_modify_paypwd'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AccountSecurityActivty target = this.target;
    // Because target is nulled before the fields, any repeat call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_mobile = null;
    target.tv_title_mobile = null;
    target.tv_mobile = null;
    target.ll_modify_pwd = null;
    target.tv_title_modify_pwd = null;
    target.tv_modify_pwd = null;
    target.ll_modify_paypwd = null;
    target.tv_title_modify_paypwd = null;
    target.tv_modify_paypwd = null;
  }
}
