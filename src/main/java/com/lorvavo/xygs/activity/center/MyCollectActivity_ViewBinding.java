/*
 * Connects MyCollectActivity's fields to its layout. Each of the five tab layouts gets a click
 * listener that forwards to myClick, and the five count labels are looked up by id and cast to
 * TextView. The one-argument constructor searches from the window's decor view, so the activity's
 * content view must already be set. unbind clears every field, detaches each listener, and
 * succeeds only once per binding.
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

public class MyCollectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the binding as already cleared.
   */
  private MyCollectActivity target;

  /**
   * Kept only so unbind can remove the click listener from each tab layout. There is one such
   * field per tab, ll_one through ll_five in order.
   */
  private View view2131755437;

  private View view2131755439;

  private View view2131755441;

  private View view2131755443;

  private View view2131755445;

  @UiThread
  public MyCollectActivity_ViewBinding(MyCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectActivity_ViewBinding(final MyCollectActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when no view with this
    // id is found. castView likewise fails if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_one, "field 'll_one' and method 'myClick'");
    target.ll_one = Utils.castView(view, R.id.ll_one, "field 'll_one'", LinearLayout.class);
    view2131755437 = view;
    // DebouncingOnClickListener suppresses a rapid second click, so myClick receives the tapped
    // layout once. The same pattern repeats for the other four tabs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_two, "field 'll_two' and method 'myClick'");
    target.ll_two = Utils.castView(view, R.id.ll_two, "field 'll_two'", LinearLayout.class);
    view2131755439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_three, "field 'll_three' and method 'myClick'");
    target.ll_three = Utils.castView(view, R.id.ll_three, "field 'll_three'", LinearLayout.class);
    view2131755441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_four, "field 'll_four' and method 'myClick'");
    target.ll_four = Utils.castView(view, R.id.ll_four, "field 'll_four'", LinearLayout.class);
    view2131755443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_five, "field 'll_five' and method 'myClick'");
    target.ll_five = Utils.castView(view, R.id.ll_five, "field 'll_five'", LinearLayout.class);
    view2131755445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The labels have no click handler, so each is looked up and cast in one call.
    target.tv_count_curpus = Utils.findRequiredViewAsType(source, R.id.tv_count_curpus, "field 'tv_count_curpus'", TextView.class);
    target.tv_count_story = Utils.findRequiredViewAsType(source, R.id.tv_count_story, "field 'tv_count_story'", TextView.class);
    target.tv_count_diagnosis = Utils.findRequiredViewAsType(source, R.id.tv_count_diagnosis, "field 'tv_count_diagnosis'", TextView.class);
    target.tv_count_note = Utils.findRequiredViewAsType(source, R.id.tv_count_note, "field 'tv_count_note'", TextView.class);
    target.tv_count_chat = Utils.findRequiredViewAsType(source, R.id.tv_count_chat, "field 'tv_count_chat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_one = null;
    target.ll_two = null;
    target.ll_three = null;
    target.ll_four = null;
    target.ll_five = null;
    target.tv_count_curpus = null;
    target.tv_count_story = null;
    target.tv_count_diagnosis = null;
    target.tv_count_note = null;
    target.tv_count_chat = null;

    // Removing the listeners means the views no longer hold references back to the activity
    // through myClick.
    view2131755437.setOnClickListener(null);
    view2131755437 = null;
    view2131755439.setOnClickListener(null);
    view2131755439 = null;
    view2131755441.setOnClickListener(null);
    view2131755441 = null;
    view2131755443.setOnClickListener(null);
    view2131755443 = null;
    view2131755445.setOnClickListener(null);
    view2131755445 = null;
  }
}
