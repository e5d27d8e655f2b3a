/*
 * Connects a NoticeAdapter.Holder to the title, content and time TextViews in its row, looking
 * each up by id in source and throwing if one is missing or not a TextView. unbind clears those
 * fields and the stored target, and a second call throws IllegalStateException.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class NoticeAdapter$Holder_ViewBinding implements Unbinder {
  private NoticeAdapter.Holder target;

  @UiThread
  public NoticeAdapter$Holder_ViewBinding(NoticeAdapter.Holder target, View source) {
    this.target = target;

    target.tv_notice_title = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tv_notice_title'", TextView.class);
    target.tv_notice_content = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tv_notice_content'", TextView.class);
    target.tv_notice_time = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tv_notice_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as spent, so a repeat unbind fails fast.
    this.target = null;

    target.tv_notice_title = null;
    target.tv_notice_content = null;
    target.tv_notice_time = null;
  }
}
