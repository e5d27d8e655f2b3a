/*
 * Binds the views of a ModifyMobileActivty to its fields and clears them again. The constructor
 * finds each view by id under a root view, checks its type and stores it on the target. unbind
 * nulls those same fields and the stored target, so a binding can be released only once.
 */
package com.lorvavo.commonui.usermoduleui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

public class ModifyMobileActivty_ViewBinding implements Unbinder {
  private ModifyMobileActivty target;

  @UiThread
  public ModifyMobileActivty_ViewBinding(ModifyMobileActivty target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyMobileActivty_ViewBinding(ModifyMobileActivty target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.tv_vertifycode = Utils.findRequiredViewAsType(source, R.id.tv_vertifycode, "field 'tv_vertifycode'", TextView.class);
    target.iv_clear_pwd = Utils.findRequiredViewAsType(source, R.id.iv_clear_pwd, "field 'iv_clear_pwd'", ImageView.class);
    target.iv_clear_mobile = Utils.findRequiredViewAsType(source, R.id.iv_clear_mobile, "field 'iv_clear_mobile'", ImageView.class);
    target.iv_clear_validcode = Utils.findRequiredViewAsType(source, R.id.iv_clear_validcode, "field 'iv_clear_validcode'", ImageView.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_newmobile = Utils.findRequiredViewAsType(source, R.id.et_newmobile, "field 'et_newmobile'", EditText.class);
    target.et_valid_code = Utils.findRequiredViewAsType(source, R.id.et_valid_code, "field 'et_valid_code'", EditText.class);
    // btn_confirm is typed as a TextView, so the layout can use any TextView subclass for it, such
    // as a Button.
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyMobileActivty target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the references to the view tree even if the activity object
    // is kept alive.
    target.tv_mobile = null;
    target.tv_vertifycode = null;
    target.iv_clear_pwd = null;
    target.iv_clear_mobile = null;
    target.iv_clear_validcode = null;
    target.et_pwd = null;
    target.et_newmobile = null;
    target.et_valid_code = null;
    target.btn_confirm = null;
  }
}
