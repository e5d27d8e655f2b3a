/*
 * Wires the eight view fields of an InViteDiagnosisAdapter.Holder to views found by id under one
 * row's root view, and sets them back to null on unbind. The target field is the only state: it is
 * non-null while the bindings are live and null after unbind.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class InViteDiagnosisAdapter$Holder_ViewBinding implements Unbinder {
  private InViteDiagnosisAdapter.Holder target;

  /**
   * Every lookup is required and, except view_split, type-checked. For example, ll_author_select
   * must be a LinearLayout and iv_auther_select an ImageView, or Utils throws with the field name
   * in the message.
   */
  @UiThread
  public InViteDiagnosisAdapter$Holder_ViewBinding(InViteDiagnosisAdapter.Holder target,
      View source) {
    this.target = target;

    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_hobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tv_hobby'", TextView.class);
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
    // view_split is looked up untyped, so any View class in the layout is accepted.
    target.view_split = Utils.findRequiredView(source, R.id.view_split, "field 'view_split'");
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.iv_auther_select = Utils.findRequiredViewAsType(source, R.id.iv_auther_select, "field 'iv_auther_select'", ImageView.class);
    target.ll_author_select = Utils.findRequiredViewAsType(source, R.id.ll_author_select, "field 'll_author_select'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InViteDiagnosisAdapter.Holder target = this.target;
    // Calling unbind a second time throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.tv_username = null;
    target.tv_hobby = null;
    target.tv_user_type = null;
    target.view_split = null;
    target.tv_desc = null;
    target.iv_auther_select = null;
    target.ll_author_select = null;
  }
}
