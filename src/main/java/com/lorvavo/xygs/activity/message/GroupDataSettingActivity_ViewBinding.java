/*
 * Binds GroupDataSettingActivity's five view fields: the constructor looks each id up in a root
 * view and assigns it to the matching field, and unbind sets those fields back to null. The
 * findRequired lookups fail when an id is absent, and the quoted field text names the field in
 * that error.
 */
package com.lorvavo.xygs.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class GroupDataSettingActivity_ViewBinding implements Unbinder {
  private GroupDataSettingActivity target;

  @UiThread
  public GroupDataSettingActivity_ViewBinding(GroupDataSettingActivity target) {
    // With no root given, ids are searched in the window's decor view, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDataSettingActivity_ViewBinding(GroupDataSettingActivity target, View source) {
    this.target = target;

    target.ll_clear_onedes = Utils.findRequiredView(source, R.id.ll_clear_onedes, "field 'll_clear_onedes'");
    target.ll_clear_name = Utils.findRequiredView(source, R.id.ll_clear_name, "field 'll_clear_name'");
    target.et_group_name = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'et_group_name'", EditText.class);
    target.et_group_introduction = Utils.findRequiredViewAsType(source, R.id.et_group_introduction, "field 'et_group_introduction'", EditText.class);
    target.et_group_onedes = Utils.findRequiredViewAsType(source, R.id.et_group_onedes, "field 'et_group_onedes'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDataSettingActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_clear_onedes = null;
    target.ll_clear_name = null;
    target.et_group_name = null;
    target.et_group_introduction = null;
    target.et_group_onedes = null;
  }
}
