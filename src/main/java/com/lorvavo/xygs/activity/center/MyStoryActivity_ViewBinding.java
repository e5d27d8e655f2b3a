/*
 * Connects MyStoryActivity to its layout. Three views are looked up by id and stored in the
 * activity's fields, and two rows are wired to the activity's myClick through debounced listeners.
 * unbind reverses all of this and may run only once.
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

public class MyStoryActivity_ViewBinding implements Unbinder {
  private MyStoryActivity target;

  private View viewPrivateStory;

  private View viewDraftsStory;

  @UiThread
  public MyStoryActivity_ViewBinding(MyStoryActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyStoryActivity_ViewBinding(final MyStoryActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
    target.tv_private_num = Utils.findRequiredViewAsType(source, R.id.tv_private_num, "field 'tv_private_num'", TextView.class);
    target.tv_drafts_num = Utils.findRequiredViewAsType(source, R.id.tv_drafts_num, "field 'tv_drafts_num'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_private_story, "method 'myClick'");
    viewPrivateStory = view;
    // The debouncing listener drops further clicks until the current one is handled, so a rapid
    // double tap calls myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drafts_story, "method 'myClick'");
    viewDraftsStory = view;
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
    MyStoryActivity target = this.target;
    // A second unbind throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_group = null;
    target.tv_private_num = null;
    target.tv_drafts_num = null;

    // Listeners are removed so the views no longer reference the activity.
    viewPrivateStory.setOnClickListener(null);
    viewPrivateStory = null;
    viewDraftsStory.setOnClickListener(null);
    viewDraftsStory = null;
  }
}
