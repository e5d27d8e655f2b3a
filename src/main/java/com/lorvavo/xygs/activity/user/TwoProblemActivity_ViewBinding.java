/*
 * Looks up the five views TwoProblemActivity declares with @BindView and stores them in its
 * fields, and unbind clears them again. No listeners are attached here, so the activity wires its
 * clicks in code. Each lookup throws if the id is missing from the layout or the view is of
 * another type.
 */
package com.lorvavo.xygs.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class TwoProblemActivity_ViewBinding implements Unbinder {
  private TwoProblemActivity target;

  @UiThread
  public TwoProblemActivity_ViewBinding(TwoProblemActivity target) {
    // Uses the decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TwoProblemActivity_ViewBinding(TwoProblemActivity target, View source) {
    this.target = target;

    target.ll_select_drink = Utils.findRequiredViewAsType(source, R.id.ll_select_drink, "field 'll_select_drink'", LinearLayout.class);
    target.ll_select_nickname = Utils.findRequiredViewAsType(source, R.id.ll_select_nickname, "field 'll_select_nickname'", LinearLayout.class);
    target.tv_drink = Utils.findRequiredViewAsType(source, R.id.tv_drink, "field 'tv_drink'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoProblemActivity target = this.target;
    // target is nulled on the first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_select_drink = null;
    target.ll_select_nickname = null;
    target.tv_drink = null;
    target.tv_sex = null;
    target.btn_confirm = null;
  }
}
