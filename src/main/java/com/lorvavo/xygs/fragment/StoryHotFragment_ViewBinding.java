/*
 * Binds StoryHotFragment's recycler view and go-to-top button to its rvData and goTop fields by
 * id, failing on a missing id or a wrong view type, and unbind nulls both fields; a second unbind
 * throws because the first one clears target.
 */
package com.lorvavo.xygs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.xygs.R;

public class StoryHotFragment_ViewBinding implements Unbinder {
  private StoryHotFragment target;

  @UiThread
  public StoryHotFragment_ViewBinding(StoryHotFragment target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", IRecyclerView.class);
    target.goTop = Utils.findRequiredViewAsType(source, R.id.go_top, "field 'goTop'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryHotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.goTop = null;
  }
}
