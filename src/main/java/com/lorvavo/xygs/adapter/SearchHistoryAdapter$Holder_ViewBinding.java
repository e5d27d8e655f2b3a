/*
 * Binds SearchHistoryAdapter.Holder's two fields, llDelete and tvName, to their views by id in the
 * row, throwing if either is missing or of another type. unbind nulls both and clears target, so a
 * second call throws IllegalStateException.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class SearchHistoryAdapter$Holder_ViewBinding implements Unbinder {
  private SearchHistoryAdapter.Holder target;

  @UiThread
  public SearchHistoryAdapter$Holder_ViewBinding(SearchHistoryAdapter.Holder target, View source) {
    this.target = target;

    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDelete = null;
    target.tvName = null;
  }
}
