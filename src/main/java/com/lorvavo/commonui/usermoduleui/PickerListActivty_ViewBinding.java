/*
 * Butter Knife binding for PickerListActivty: it assigns the rv_data RecyclerView to the
 * activity's rv_list field and clears it on unbind. A second unbind throws.
 */
package com.lorvavo.commonui.usermoduleui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

public class PickerListActivty_ViewBinding implements Unbinder {
  private PickerListActivty target;

  @UiThread
  public PickerListActivty_ViewBinding(PickerListActivty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickerListActivty_ViewBinding(PickerListActivty target, View source) {
    this.target = target;

    // The field name rv_list differs from the layout id rv_data, and the lookup throws if that id
    // is missing.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickerListActivty target = this.target;
    // A repeated call fails because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
  }
}
