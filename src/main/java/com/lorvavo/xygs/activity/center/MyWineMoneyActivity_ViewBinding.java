/*
 * Binds MyWineMoneyActivity's two LinearLayouts and two balance TextViews to the layout, and wires
 * four views to the activity's myClick. The ll_one and ll_two views are both stored in fields and
 * clickable. The two withdrawal views only get a click listener and no field. Each clickable view
 * is kept here so unbind can detach its listener. unbind nulls the activity's fields and listeners
 * and may be called only once.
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

public class MyWineMoneyActivity_ViewBinding implements Unbinder {
  private MyWineMoneyActivity target;

  /**
   * Each of the four saved views exists only so unbind can clear the listener set on it.
   */
  private View llOneView;

  private View llTwoView;

  private View tvWithdrawalsAlipayView;

  private View tvWithdrawalsWeixinView;

  @UiThread
  public MyWineMoneyActivity_ViewBinding(MyWineMoneyActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must be in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWineMoneyActivity_ViewBinding(final MyWineMoneyActivity target, View source) {
    this.target = target;

    View view;
    // Error text names both the field and the method because this view is assigned and also made
    // clickable.
    view = Utils.findRequiredView(source, R.id.ll_one, "field 'll_one' and method 'myClick'");
    target.ll_one = Utils.castView(view, R.id.ll_one, "field 'll_one'", LinearLayout.class);
    llOneView = view;
    // Debounced listener passes the clicked view to myClick, which all four clickable views share,
    // so myClick must branch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_two, "field 'll_two' and method 'myClick'");
    target.ll_two = Utils.castView(view, R.id.ll_two, "field 'll_two'", LinearLayout.class);
    llTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_amount_income = Utils.findRequiredViewAsType(source, R.id.tv_amount_income, "field 'tv_amount_income'", TextView.class);
    // Only a listener is attached here, so the activity has no field for this view and unbind has
    // none to null.
    view = Utils.findRequiredView(source, R.id.tv_withdrawals_alipay, "method 'myClick'");
    tvWithdrawalsAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdrawals_weixin, "method 'myClick'");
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
    MyWineMoneyActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the now-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_one = null;
    target.ll_two = null;
    target.tv_balance = null;
    target.tv_amount_income = null;

    // Listeners are cleared after the fields so the anonymous classes, which capture the activity,
    // no longer tie it to these views.
    llOneView.setOnClickListener(null);
    llOneView = null;
    llTwoView.setOnClickListener(null);
    llTwoView = null;
    tvWithdrawalsAlipayView.setOnClickListener(null);
    tvWithdrawalsAlipayView = null;
    tvWithdrawalsWeixinView.setOnClickListener(null);
    tvWithdrawalsWeixinView = null;
  }
}
