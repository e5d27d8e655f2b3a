/*
 * Binds MyWordEndActivity's ll_group LinearLayout to the layout view with that id and clears the
 * field again on unbind.
 */
package com.lorvavo.xygs.activity.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class MyWordEndActivity_ViewBinding implements Unbinder {
  private MyWordEndActivity target;

  @UiThread
  public MyWordEndActivity_ViewBinding(MyWordEndActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWordEndActivity_ViewBinding(MyWordEndActivity target, View source) {
    this.target = target;

    // Throws if ll_group is missing or not a LinearLayout.
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWordEndActivity target = this.target;
    // A second unbind finds target null and throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_group = null;
  }
}
