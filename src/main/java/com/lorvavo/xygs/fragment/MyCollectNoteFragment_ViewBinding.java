/*
 * Binds MyCollectNoteFragment's ll_group LinearLayout from the root view and clears it on unbind;
 * a second unbind throws because the target is nulled the first time.
 */
package com.lorvavo.xygs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class MyCollectNoteFragment_ViewBinding implements Unbinder {
  private MyCollectNoteFragment target;

  @UiThread
  public MyCollectNoteFragment_ViewBinding(MyCollectNoteFragment target, View source) {
    this.target = target;

    // Fails if the layout has no R.id.ll_group view of type LinearLayout.
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectNoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_group = null;
  }
}
