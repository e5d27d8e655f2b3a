/*
 * Binds MyWineMoneyActivity2's view fields to the views in its layout and sends clicks on the two
 * withdrawal text views to the activity's myClick. The constructor looks each id up under a source
 * view and fails if a required view is missing or has the wrong type. It keeps the clickable views
 * so unbind can remove their listeners. unbind clears the activity's fields and listeners and may
 * run only once.
 */
package com.lorvavo.xygs.activity.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class MyWineMoneyActivity2_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null marks the bindings as already cleared.
   */
  private MyWineMoneyActivity2 target;

  /**
   * Kept only so unbind can detach the click listener set on this view.
   */
  private View tvWithdrawalsAlipayView;

  private View tvWithdrawalsWeixinView;

  @UiThread
  public MyWineMoneyActivity2_ViewBinding(MyWineMoneyActivity2 target) {
    // Searches from the window's decor view, so each bound id must exist somewhere in the
    // activity's window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWineMoneyActivity2_ViewBinding(final MyWineMoneyActivity2 target, View source) {
    this.target = target;

    View view;
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_amount_income = Utils.findRequiredViewAsType(source, R.id.tv_amount_income, "field 'tv_amount_income'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // Found as a plain View first because it is both stored in a field and given a listener; the
    // message names both uses for the error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.tv_withdrawals_alipay, "field 'tv_withdrawals_alipay' and method 'myClick'");
    target.tv_withdrawals_alipay = Utils.castView(view, R.id.tv_withdrawals_alipay, "field 'tv_withdrawals_alipay'", TextView.class);
    tvWithdrawalsAlipayView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks and passes the clicked view, so
    // myClick can tell the two withdrawal views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdrawals_weixin, "field 'tv_withdrawals_weixin' and method 'myClick'");
    target.tv_withdrawals_weixin = Utils.castView(view, R.id.tv_withdrawals_weixin, "field 'tv_withdrawals_weixin'", TextView.class);
    tvWithdrawalsWeixinView = view;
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
    MyWineMoneyActivity2 target = this.target;
    // A second call finds target null and throws, so unbind must not be repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_balance = null;
    target.tv_amount_income = null;
    target.viewpager = null;
    target.tv_withdrawals_alipay = null;
    target.tv_withdrawals_weixin = null;

    // The anonymous listeners hold the activity; removing them stops these views from keeping it
    // reachable.
    tvWithdrawalsAlipayView.setOnClickListener(null);
    tvWithdrawalsAlipayView = null;
    tvWithdrawalsWeixinView.setOnClickListener(null);
    tvWithdrawalsWeixinView = null;
  }
}
