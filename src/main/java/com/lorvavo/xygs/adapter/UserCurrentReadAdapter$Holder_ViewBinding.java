/*
 * Binds and releases the three text views of a UserCurrentReadAdapter.Holder. The constructor
 * looks up each one by id and fails if it is missing or not a TextView. unbind clears target and
 * then nulls the fields.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class UserCurrentReadAdapter$Holder_ViewBinding implements Unbinder {
  private UserCurrentReadAdapter.Holder target;

  @UiThread
  public UserCurrentReadAdapter$Holder_ViewBinding(UserCurrentReadAdapter.Holder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_read_time = Utils.findRequiredViewAsType(source, R.id.tv_read_time, "field 'tv_read_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCurrentReadAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target doubles as the bound flag, so a second unbind call throws instead of passing
    // silently.
    this.target = null;

    target.tv_title = null;
    target.tv_desc = null;
    target.tv_read_time = null;
  }
}
