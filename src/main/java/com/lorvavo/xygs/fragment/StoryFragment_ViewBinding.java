/*
 * Assigns the five views of StoryFragment's layout to its bound fields by id, and unbind sets them
 * back to null. Each lookup is required, so a layout missing one of these ids, or holding a view
 * of another type, fails at binding time instead of leaving a null field.
 */
package com.lorvavo.xygs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.lorvavo.xygs.R;

public class StoryFragment_ViewBinding implements Unbinder {
  private StoryFragment target;

  @UiThread
  public StoryFragment_ViewBinding(StoryFragment target, View source) {
    this.target = target;

    target.rl_story_search = Utils.findRequiredViewAsType(source, R.id.rl_story_search, "field 'rl_story_search'", RelativeLayout.class);
    target.storyTabLayout = Utils.findRequiredViewAsType(source, R.id.story_tab_layout, "field 'storyTabLayout'", XTabLayout.class);
    target.rl_story_plus = Utils.findRequiredViewAsType(source, R.id.rl_story_plus, "field 'rl_story_plus'", RelativeLayout.class);
    target.storyPager = Utils.findRequiredViewAsType(source, R.id.story_pager, "field 'storyPager'", ViewPager.class);
    target.iv_dot_red = Utils.findRequiredViewAsType(source, R.id.iv_dot_red, "field 'iv_dot_red'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryFragment target = this.target;
    // target is cleared before the fields, so this check makes a second unbind throw instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_story_search = null;
    target.storyTabLayout = null;
    target.rl_story_plus = null;
    target.storyPager = null;
    target.iv_dot_red = null;
  }
}
