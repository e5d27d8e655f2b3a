/*
 * Wires the picker row holder to its views: the constructor finds the name text view and the check
 * image inside the row by id and stores them on the holder, and unbind later clears those fields.
 */
package com.lorvavo.commonui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

public class AdapterPickerList$Holder_ViewBinding implements Unbinder {
  private AdapterPickerList.Holder target;

  @UiThread
  public AdapterPickerList$Holder_ViewBinding(AdapterPickerList.Holder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPickerList.Holder target = this.target;
    // A second unbind finds the target already cleared and fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.iv_checked = null;
  }
}
