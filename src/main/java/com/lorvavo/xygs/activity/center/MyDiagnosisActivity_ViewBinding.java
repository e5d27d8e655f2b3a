/*
 * Binds MyDiagnosisActivity's tab layouts and count text views by id, and sends clicks on both
 * tabs to myClick. The constructor sets the fields and listeners, and unbind clears them again.
 */
package com.lorvavo.xygs.activity.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class MyDiagnosisActivity_ViewBinding implements Unbinder {
  private MyDiagnosisActivity target;

  /**
   * Kept so unbind can remove the click listeners after the activity's fields are cleared.
   */
  private View llOneView;
  private View llTwoView;

  @UiThread
  public MyDiagnosisActivity_ViewBinding(MyDiagnosisActivity target) {
    // Searches the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDiagnosisActivity_ViewBinding(final MyDiagnosisActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if source has no view with this id.
    view = Utils.findRequiredView(source, R.id.ll_one, "field 'll_one' and method 'myClick'");
    target.ll_one = Utils.castView(view, R.id.ll_one, "field 'll_one'", LinearLayout.class);
    llOneView = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_two, "field 'll_two' and method 'myClick'");
    target.ll_two = Utils.castView(view, R.id.ll_two, "field 'll_two'", LinearLayout.class);
    llTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tv_diagnosis_getnum = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_getnum, "field 'tv_diagnosis_getnum'", TextView.class);
    target.tv_diagnosis_postnum = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_postnum, "field 'tv_diagnosis_postnum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDiagnosisActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_one = null;
    target.ll_two = null;
    target.tv_diagnosis_getnum = null;
    target.tv_diagnosis_postnum = null;

    llOneView.setOnClickListener(null);
    llOneView = null;
    llTwoView.setOnClickListener(null);
    llTwoView = null;
  }
}
