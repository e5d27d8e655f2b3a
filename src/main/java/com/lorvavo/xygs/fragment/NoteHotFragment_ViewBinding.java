/*
 * Binds NoteHotFragment.rvData to the view with id rv_data inside the given root and fails if that
 * view is absent or of another type; unbind sets the field back to null.
 */
package com.lorvavo.xygs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.xygs.R;

public class NoteHotFragment_ViewBinding implements Unbinder {
  private NoteHotFragment target;

  @UiThread
  public NoteHotFragment_ViewBinding(NoteHotFragment target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteHotFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
  }
}
