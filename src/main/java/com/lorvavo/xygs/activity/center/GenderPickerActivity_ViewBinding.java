/*
 * Wires GenderPickerActivity to its layout. The ll_female and ll_male rows are looked up and
 * stored on the activity, and each gets a click listener that calls onViewClicked with the tapped
 * row. unbind undoes all of this and may run only once.
 */
package com.lorvavo.xygs.activity.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class GenderPickerActivity_ViewBinding implements Unbinder {
  private GenderPickerActivity target;

  private View view2131230000;
  private View view2131230001;

  @UiThread
  public GenderPickerActivity_ViewBinding(GenderPickerActivity target) {
    // With no explicit root, the window's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenderPickerActivity_ViewBinding(final GenderPickerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; castView then checks that the view is a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_female, "field 'll_female' and method 'onViewClicked'");
    target.ll_female = Utils.castView(view, R.id.ll_female, "field 'll_female'", LinearLayout.class);
    view2131230000 = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one it has already taken.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_male, "field 'll_male' and method 'onViewClicked'");
    target.ll_male = Utils.castView(view, R.id.ll_male, "field 'll_male'", LinearLayout.class);
    view2131230001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GenderPickerActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_female = null;
    target.ll_male = null;

    view2131230000.setOnClickListener(null);
    view2131230000 = null;
    view2131230001.setOnClickListener(null);
    view2131230001 = null;
  }
}
