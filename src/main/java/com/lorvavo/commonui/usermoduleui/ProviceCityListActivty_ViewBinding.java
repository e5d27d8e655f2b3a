/*
 * Binds the RecyclerView with id lrv_data into ProviceCityListActivty.lrv_data, and unbind clears
 * it again. An instance can be unbound only once.
 */
package com.lorvavo.commonui.usermoduleui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

public class ProviceCityListActivty_ViewBinding implements Unbinder {
  private ProviceCityListActivty target;

  @UiThread
  public ProviceCityListActivty_ViewBinding(ProviceCityListActivty target) {
    // With no source view given, views are looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProviceCityListActivty_ViewBinding(ProviceCityListActivty target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a RecyclerView.
    target.lrv_data = Utils.findRequiredViewAsType(source, R.id.lrv_data, "field 'lrv_data'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProviceCityListActivty target = this.target;
    // A second unbind call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv_data = null;
  }
}
