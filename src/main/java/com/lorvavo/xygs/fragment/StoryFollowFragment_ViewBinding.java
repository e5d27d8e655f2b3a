/*
 * Binds rvData and rl_list of a StoryFollowFragment from its view, failing if either id is missing
 * or has the wrong type, and unbind clears both fields.
 */
package com.lorvavo.xygs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.xygs.R;

public class StoryFollowFragment_ViewBinding implements Unbinder {
  private StoryFollowFragment target;

  @UiThread
  public StoryFollowFragment_ViewBinding(StoryFollowFragment target, View source) {
    this.target = target;

    // Writes straight into the fragment's package-visible fields.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", IRecyclerView.class);
    target.rl_list = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rl_list'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryFollowFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.rl_list = null;
  }
}
