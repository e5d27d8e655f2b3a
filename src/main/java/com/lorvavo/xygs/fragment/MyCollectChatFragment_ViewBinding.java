/*
 * Fills the fragment's ll_group field from the inflated view and clears it again on unbind.
 */
package com.lorvavo.xygs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class MyCollectChatFragment_ViewBinding implements Unbinder {
  private MyCollectChatFragment target;

  @UiThread
  public MyCollectChatFragment_ViewBinding(MyCollectChatFragment target, View source) {
    this.target = target;

    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectChatFragment target = this.target;
    // target is cleared after the first unbind, so calling unbind a second time throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_group = null;
  }
}
