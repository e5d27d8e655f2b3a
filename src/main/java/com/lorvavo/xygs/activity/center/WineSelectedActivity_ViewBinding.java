/*
 * Connects WineSelectedActivity's flow layout and wine edit-text fields to their views by id, and
 * clears both fields again on unbind.
 */
package com.lorvavo.xygs.activity.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lankton.flowlayout.FlowLayout;

import com.lorvavo.xygs.R;

public class WineSelectedActivity_ViewBinding implements Unbinder {
  private WineSelectedActivity target;

  @UiThread
  public WineSelectedActivity_ViewBinding(WineSelectedActivity target) {
    // Searches for the views under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WineSelectedActivity_ViewBinding(WineSelectedActivity target, View source) {
    this.target = target;

    // The description string names the field in the error reported when the view is missing or has
    // the wrong type.
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", FlowLayout.class);
    target.etWineDefine = Utils.findRequiredViewAsType(source, R.id.et_wine_define, "field 'etWineDefine'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WineSelectedActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowlayout = null;
    target.etWineDefine = null;
  }
}
