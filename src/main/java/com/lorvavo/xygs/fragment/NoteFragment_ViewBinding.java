/*
 * Binds NoteFragment's five @BindView fields to views looked up by id in the source view, and
 * clears them again on unbind. findRequiredViewAsType throws if a view is missing or has a
 * different type, so the layout must contain all five ids. unbind may be called only once.
 */
package com.lorvavo.xygs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.lorvavo.xygs.R;

public class NoteFragment_ViewBinding implements Unbinder {
  private NoteFragment target;

  @UiThread
  public NoteFragment_ViewBinding(NoteFragment target, View source) {
    this.target = target;

    target.ll_screen = Utils.findRequiredViewAsType(source, R.id.ll_screen, "field 'll_screen'", LinearLayout.class);
    target.storyTabLayout = Utils.findRequiredViewAsType(source, R.id.story_tab_layout, "field 'storyTabLayout'", XTabLayout.class);
    target.ll_story_plus = Utils.findRequiredViewAsType(source, R.id.ll_story_plus, "field 'll_story_plus'", LinearLayout.class);
    target.storyIvPlus = Utils.findRequiredViewAsType(source, R.id.story_iv_plus, "field 'storyIvPlus'", ImageView.class);
    target.storyPager = Utils.findRequiredViewAsType(source, R.id.story_pager, "field 'storyPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteFragment target = this.target;
    // After the first unbind the target is null, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this binding no longer
    // holds the fragment.
    this.target = null;

    target.ll_screen = null;
    target.storyTabLayout = null;
    target.ll_story_plus = null;
    target.storyIvPlus = null;
    target.storyPager = null;
  }
}
