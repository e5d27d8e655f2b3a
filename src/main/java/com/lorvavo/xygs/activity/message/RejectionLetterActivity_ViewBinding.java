/*
 * Connects RejectionLetterActivity's reason EditText to the view in its window and clears it on
 * unbind. The one-argument constructor searches the decor view, so the content view must be set
 * first. The lookup throws if the id is missing or the view is not an EditText, and unbind throws
 * if the bindings were already cleared.
 */
package com.lorvavo.xygs.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class RejectionLetterActivity_ViewBinding implements Unbinder {
  private RejectionLetterActivity target;

  @UiThread
  public RejectionLetterActivity_ViewBinding(RejectionLetterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RejectionLetterActivity_ViewBinding(RejectionLetterActivity target, View source) {
    this.target = target;

    target.et_refuse_reason = Utils.findRequiredViewAsType(source, R.id.et_refuse_reason, "field 'et_refuse_reason'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RejectionLetterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_refuse_reason = null;
  }
}
