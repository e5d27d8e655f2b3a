/*
 * Binds the five views of a group row to a PeopleCenterGroupAdapter.Holder by looking up each id
 * in the row view and checking its class. unbind clears those fields again, and it may run only
 * once for each binding.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class PeopleCenterGroupAdapter$Holder_ViewBinding implements Unbinder {
  private PeopleCenterGroupAdapter.Holder target;

  @UiThread
  public PeopleCenterGroupAdapter$Holder_ViewBinding(PeopleCenterGroupAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or its view has another class, so the
    // row layout must hold all five ids with these types.
    target.tv_no_more = Utils.findRequiredViewAsType(source, R.id.tv_no_more, "field 'tv_no_more'", TextView.class);
    target.iv_group_head = Utils.findRequiredViewAsType(source, R.id.iv_group_head, "field 'iv_group_head'", ImageView.class);
    target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.btn_join = Utils.findRequiredViewAsType(source, R.id.btn_join, "field 'btn_join'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleCenterGroupAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // holder.
    this.target = null;

    target.tv_no_more = null;
    target.iv_group_head = null;
    target.tv_group_name = null;
    target.tv_desc = null;
    target.btn_join = null;
  }
}
