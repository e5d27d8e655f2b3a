/*
 * Connects the three views of StorySearchHomeActivity to their fields by looking up required IDs
 * in a view tree, and clears them again on unbind.
 */
package com.lorvavo.xygs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class StorySearchHomeActivity_ViewBinding implements Unbinder {
  private StorySearchHomeActivity target;

  @UiThread
  public StorySearchHomeActivity_ViewBinding(StorySearchHomeActivity target) {
    // Without an explicit view, the activity window's decor view is used as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StorySearchHomeActivity_ViewBinding(StorySearchHomeActivity target, View source) {
    this.target = target;

    // Each lookup requires the ID to exist with the given type; the quoted field name labels that
    // requirement.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.etCondition = Utils.findRequiredViewAsType(source, R.id.et_condition, "field 'etCondition'", EditText.class);
    target.ll_clear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'll_clear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorySearchHomeActivity target = this.target;
    // Unbinding a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.etCondition = null;
    target.ll_clear = null;
  }
}
