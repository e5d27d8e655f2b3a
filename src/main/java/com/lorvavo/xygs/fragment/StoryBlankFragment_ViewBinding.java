/*
 * ButterKnife binding for StoryBlankFragment: the constructor finds the required rv_data view in
 * the source view and assigns it to the fragment. unbind clears that field and the stored target,
 * and a second unbind throws IllegalStateException.
 */
package com.lorvavo.xygs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.xygs.R;

public class StoryBlankFragment_ViewBinding implements Unbinder {
  private StoryBlankFragment target;

  @UiThread
  public StoryBlankFragment_ViewBinding(StoryBlankFragment target, View source) {
    this.target = target;

    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryBlankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_data = null;
  }
}
