/*
 * Connects LocationSelectActivity's annotated fields to views found by id and routes clicks on
 * ll_clear to its myClick method. Construction looks up each required view; the one-argument
 * constructor uses the window's decor view as the root. unbind reverses this by nulling the fields
 * and detaching the click listener. It works once, and a second call throws because target is
 * already null.
 */
package com.lorvavo.xygs.activity.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class LocationSelectActivity_ViewBinding implements Unbinder {
  private LocationSelectActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View llClearView;

  @UiThread
  public LocationSelectActivity_ViewBinding(LocationSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationSelectActivity_ViewBinding(final LocationSelectActivity target, View source) {
    this.target = target;

    View view;
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.et_condition = Utils.findRequiredViewAsType(source, R.id.et_condition, "field 'et_condition'", EditText.class);
    target.iv_location_bg = Utils.findRequiredViewAsType(source, R.id.iv_location_bg, "field 'iv_location_bg'", ImageView.class);
    // The description string names both the field and the method because this one view fills
    // ll_clear and also receives clicks.
    view = Utils.findRequiredView(source, R.id.ll_clear, "field 'll_clear' and method 'myClick'");
    target.ll_clear = Utils.castView(view, R.id.ll_clear, "field 'll_clear'", LinearLayout.class);
    llClearView = view;
    // The debouncing listener drops clicks that come in quick succession before they reach
    // myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.rl_location = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rl_location'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data = null;
    target.et_condition = null;
    target.iv_location_bg = null;
    target.ll_clear = null;
    target.rl_location = null;

    llClearView.setOnClickListener(null);
    llClearView = null;
  }
}
