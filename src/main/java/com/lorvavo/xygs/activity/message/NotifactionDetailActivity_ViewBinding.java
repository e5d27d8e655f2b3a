/*
 * Connects NotifactionDetailActivity's time and content TextViews to views in its window and
 * clears them again on unbind. The one-argument constructor looks them up under the decor view, so
 * the content view must already be set. findRequiredViewAsType throws if either id is missing or
 * has the wrong type, and a second unbind throws because target is already null.
 */
package com.lorvavo.xygs.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class NotifactionDetailActivity_ViewBinding implements Unbinder {
  private NotifactionDetailActivity target;

  @UiThread
  public NotifactionDetailActivity_ViewBinding(NotifactionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifactionDetailActivity_ViewBinding(NotifactionDetailActivity target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifactionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvContent = null;
  }
}
