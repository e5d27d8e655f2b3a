/*
 * Connects NotifactionActivity's fields to views in its layout and routes clicks on five
 * FrameLayout rows to the activity's myClick. The one-argument constructor binds against the
 * window's decor view, so the activity's content view must be set before it runs; the two-argument
 * constructor does all the lookups and listener setup. Each row contributes a title TextView, a
 * count TextView and a clickable FrameLayout, and the pager and top layout are bound last. unbind
 * reverses this by nulling every bound field and detaching each stored click listener, and it may
 * be called only once.
 */
package com.lorvavo.xygs.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class NotifactionActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private NotifactionActivity target;

  /**
   * Keeps the system row's FrameLayout so unbind can remove the click listener attached to it; the
   * next four fields do the same for the other four rows.
   */
  private View view2131755484;

  private View view2131755487;

  private View view2131755490;

  private View view2131755493;

  private View view2131755496;

  @UiThread
  public NotifactionActivity_ViewBinding(NotifactionActivity target) {
    // Uses the decor view as the lookup root, so every id below may sit anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifactionActivity_ViewBinding(final NotifactionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.tvSystem = Utils.findRequiredViewAsType(source, R.id.tv_system, "field 'tvSystem'", TextView.class);
    target.tvCountSystem = Utils.findRequiredViewAsType(source, R.id.tv_count_system, "field 'tvCountSystem'", TextView.class);
    // The view is looked up as a plain View so the same reference can be cast into the field and
    // also receive the listener; the message names both the field and myClick for a missing-view
    // error.
    view = Utils.findRequiredView(source, R.id.fl_system, "field 'flSystem' and method 'myClick'");
    target.flSystem = Utils.castView(view, R.id.fl_system, "field 'flSystem'", FrameLayout.class);
    view2131755484 = view;
    // A DebouncingOnClickListener drops rapid repeated clicks; all five rows call the same
    // myClick, so that method must tell the rows apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvPinglun = Utils.findRequiredViewAsType(source, R.id.tv_pinglun, "field 'tvPinglun'", TextView.class);
    target.tvCountPinglun = Utils.findRequiredViewAsType(source, R.id.tv_count_pinglun, "field 'tvCountPinglun'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_pinglun, "field 'flPinglun' and method 'myClick'");
    target.flPinglun = Utils.castView(view, R.id.fl_pinglun, "field 'flPinglun'", FrameLayout.class);
    view2131755487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.tvCountAttention = Utils.findRequiredViewAsType(source, R.id.tv_count_attention, "field 'tvCountAttention'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_attention, "field 'flAttention' and method 'myClick'");
    target.flAttention = Utils.castView(view, R.id.fl_attention, "field 'flAttention'", FrameLayout.class);
    view2131755490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvXianyu = Utils.findRequiredViewAsType(source, R.id.tv_xianyu, "field 'tvXianyu'", TextView.class);
    target.tvCountXianyu = Utils.findRequiredViewAsType(source, R.id.tv_count_xianyu, "field 'tvCountXianyu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_xianyu, "field 'flXianyu' and method 'myClick'");
    target.flXianyu = Utils.castView(view, R.id.fl_xianyu, "field 'flXianyu'", FrameLayout.class);
    view2131755493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvDashang = Utils.findRequiredViewAsType(source, R.id.tv_dashang, "field 'tvDashang'", TextView.class);
    target.tvCountDashang = Utils.findRequiredViewAsType(source, R.id.tv_count_dashang, "field 'tvCountDashang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_dashang, "field 'flDashang' and method 'myClick'");
    target.flDashang = Utils.castView(view, R.id.fl_dashang, "field 'flDashang'", FrameLayout.class);
    view2131755496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.pagerNotifation = Utils.findRequiredViewAsType(source, R.id.pager_notifation, "field 'pagerNotifation'", ViewPager.class);
    target.ll_top_layout = Utils.findRequiredViewAsType(source, R.id.ll_top_layout, "field 'll_top_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifactionActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity, so it no longer holds the layout
    // after unbinding.
    target.tvSystem = null;
    target.tvCountSystem = null;
    target.flSystem = null;
    target.tvPinglun = null;
    target.tvCountPinglun = null;
    target.flPinglun = null;
    target.tvAttention = null;
    target.tvCountAttention = null;
    target.flAttention = null;
    target.tvXianyu = null;
    target.tvCountXianyu = null;
    target.flXianyu = null;
    target.tvDashang = null;
    target.tvCountDashang = null;
    target.flDashang = null;
    target.pagerNotifation = null;
    target.ll_top_layout = null;

    // Removing each listener breaks the link from the view back to the target, and the stored view
    // reference is then dropped as well.
    view2131755484.setOnClickListener(null);
    view2131755484 = null;
    view2131755487.setOnClickListener(null);
    view2131755487 = null;
    view2131755490.setOnClickListener(null);
    view2131755490 = null;
    view2131755493.setOnClickListener(null);
    view2131755493 = null;
    view2131755496.setOnClickListener(null);
    view2131755496 = null;
  }
}
