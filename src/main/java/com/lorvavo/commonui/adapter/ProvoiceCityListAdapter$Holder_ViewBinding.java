/*
 * Links ProvoiceCityListAdapter's row holder to its views: the constructor finds the city name
 * text, the heading text and the divider line in the row by id, and unbind clears all three fields
 * and the target.
 */
package com.lorvavo.commonui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

public class ProvoiceCityListAdapter$Holder_ViewBinding implements Unbinder {
  private ProvoiceCityListAdapter.Holder target;

  @UiThread
  public ProvoiceCityListAdapter$Holder_ViewBinding(ProvoiceCityListAdapter.Holder target,
      View source) {
    this.target = target;

    target.tv_city_name = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'tv_city_name'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProvoiceCityListAdapter.Holder target = this.target;
    // A repeated unbind throws because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_city_name = null;
    target.tv_title = null;
    target.view_line = null;
  }
}
