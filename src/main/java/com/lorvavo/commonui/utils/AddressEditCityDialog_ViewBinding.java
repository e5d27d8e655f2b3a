/*
 * Looks up, by id in a source view, each view that the dialog's fields need and stores it in the
 * matching field of the target dialog; unbind then nulls those same fields. The one-argument
 * constructor uses the dialog window's decor view as the source. The dialog's content must
 * therefore be set before binding, which AddressEditCityDialog.init does by calling setContentView
 * before ButterKnife.bind.
 */
package com.lorvavo.commonui.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

public class AddressEditCityDialog_ViewBinding implements Unbinder {
  private AddressEditCityDialog target;

  @UiThread
  public AddressEditCityDialog_ViewBinding(AddressEditCityDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressEditCityDialog_ViewBinding(AddressEditCityDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view has another type, so each listed id must exist in the dialog layout.
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.ll_one = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'll_one'", LinearLayout.class);
    target.ll_two = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'll_two'", LinearLayout.class);
    target.ll_three = Utils.findRequiredViewAsType(source, R.id.ll_three, "field 'll_three'", LinearLayout.class);
    target.ll_four = Utils.findRequiredViewAsType(source, R.id.ll_four, "field 'll_four'", LinearLayout.class);
    target.ll_selected = Utils.findRequiredViewAsType(source, R.id.ll_selected, "field 'll_selected'", LinearLayout.class);
    target.btn_one = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'btn_one'", TextView.class);
    target.btn_two = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'btn_two'", TextView.class);
    target.btn_three = Utils.findRequiredViewAsType(source, R.id.btn_three, "field 'btn_three'", TextView.class);
    target.btn_four = Utils.findRequiredViewAsType(source, R.id.btn_four, "field 'btn_four'", TextView.class);
    target.btn_selected = Utils.findRequiredViewAsType(source, R.id.btn_selected, "field 'btn_selected'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressEditCityDialog target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to its views.
    target.iv_close = null;
    target.ll_one = null;
    target.ll_two = null;
    target.ll_three = null;
    target.ll_four = null;
    target.ll_selected = null;
    target.btn_one = null;
    target.btn_two = null;
    target.btn_three = null;
    target.btn_four = null;
    target.btn_selected = null;
    target.list = null;
  }
}
