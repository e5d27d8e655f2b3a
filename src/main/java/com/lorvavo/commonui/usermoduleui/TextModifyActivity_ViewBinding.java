/*
 * Connects TextModifyActivity's view fields to views looked up by id in a source view, and
 * disconnects them again. The one-argument constructor uses the window's decor view as the source.
 * findRequiredView and findRequiredViewAsType fail if a view is missing or has the wrong type.
 * unbind nulls every bound field and the stored target.
 */
package com.lorvavo.commonui.usermoduleui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

public class TextModifyActivity_ViewBinding implements Unbinder {
  /**
   * A non-null value means the bindings are live; unbind sets it to null.
   */
  private TextModifyActivity target;

  @UiThread
  public TextModifyActivity_ViewBinding(TextModifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextModifyActivity_ViewBinding(TextModifyActivity target, View source) {
    this.target = target;

    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
    target.iv_type_icon = Utils.findRequiredViewAsType(source, R.id.iv_type_icon, "field 'iv_type_icon'", ImageView.class);
    target.ll_clear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'll_clear'", LinearLayout.class);
    target.view_space = Utils.findRequiredView(source, R.id.view_space, "field 'view_space'");
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.ll_normal = Utils.findRequiredViewAsType(source, R.id.ll_normal, "field 'll_normal'", LinearLayout.class);
    target.et_input_intro = Utils.findRequiredViewAsType(source, R.id.et_input_intro, "field 'et_input_intro'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextModifyActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_input = null;
    target.iv_type_icon = null;
    target.ll_clear = null;
    target.view_space = null;
    target.view_line = null;
    target.tv_count = null;
    target.ll_normal = null;
    target.et_input_intro = null;
  }
}
