/*
 * Looks up the share screen's picture view and routes taps on both the share and save containers
 * to the activity's single myClick handler, which must branch on the view it receives. The
 * listeners are debouncing ones, so rapid repeat taps are filtered before reaching myClick. unbind
 * reverses every step and can run only once per binding.
 */
package com.lorvavo.xygs.activity.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lorvavo.xygs.R;

public class StoryShareActivity_ViewBinding implements Unbinder {
  private StoryShareActivity target;

  private View shareView;

  private View saveView;

  @UiThread
  public StoryShareActivity_ViewBinding(StoryShareActivity target) {
    // Searches the whole window through its decor view, so the activity's layout must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoryShareActivity_ViewBinding(final StoryShareActivity target, View source) {
    this.target = target;

    View view;
    target.img_share_picture = Utils.findRequiredViewAsType(source, R.id.img_share_picture, "field 'img_share_picture'", SubsamplingScaleImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'myClick'");
    // Kept only so unbind can detach the listener later.
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "method 'myClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryShareActivity target = this.target;
    // target is nulled on the first unbind, so a second call lands here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_share_picture = null;

    // Removing the listeners drops the anonymous classes' reference to the activity, so the views
    // no longer keep it alive.
    shareView.setOnClickListener(null);
    shareView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
