/*
 * Connects a MyWineMoneyRewardAdapter.Holder to one record row by finding its content and money
 * text views in the source view and storing them in the holder. unbind clears both fields and
 * throws if it runs a second time.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class MyWineMoneyRewardAdapter$Holder_ViewBinding implements Unbinder {
  private MyWineMoneyRewardAdapter.Holder target;

  @UiThread
  public MyWineMoneyRewardAdapter$Holder_ViewBinding(MyWineMoneyRewardAdapter.Holder target, View source) {
    this.target = target;

    // Both lookups are required, so a layout lacking either id makes construction fail.
    target.tv_records_content = Utils.findRequiredViewAsType(source, R.id.tv_records_content, "field 'tv_records_content'", TextView.class);
    target.tv_records_money = Utils.findRequiredViewAsType(source, R.id.tv_records_money, "field 'tv_records_money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWineMoneyRewardAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_records_content = null;
    target.tv_records_money = null;
  }
}
