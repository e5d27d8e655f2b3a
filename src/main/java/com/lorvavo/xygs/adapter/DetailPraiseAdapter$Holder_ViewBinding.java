/*
 * Wires the nine view fields of a DetailPraiseAdapter.Holder to views found by id under one row's
 * root view, and sets them back to null on unbind. The single target field marks the state: it is
 * non-null while the bindings are live and null once unbind has run, so each instance can be
 * unbound only once.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class DetailPraiseAdapter$Holder_ViewBinding implements Unbinder {
  private DetailPraiseAdapter.Holder target;

  @UiThread
  public DetailPraiseAdapter$Holder_ViewBinding(DetailPraiseAdapter.Holder target, View source) {
    this.target = target;

    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_hobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tv_hobby'", TextView.class);
    // view_split is looked up without a type check, so any View subclass in the layout is
    // accepted.
    target.view_split = Utils.findRequiredView(source, R.id.view_split, "field 'view_split'");
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.btn_focus = Utils.findRequiredViewAsType(source, R.id.btn_focus, "field 'btn_focus'", TextView.class);
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
    target.iv_tag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'iv_tag'", ImageView.class);
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailPraiseAdapter.Holder target = this.target;
    // A second call finds target already null and throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the holder's views are reset, so the binding stops referencing
    // the holder even though the reset goes through the local copy.
    this.target = null;

    target.iv_header = null;
    target.tv_username = null;
    target.tv_hobby = null;
    target.view_split = null;
    target.tv_desc = null;
    target.btn_focus = null;
    target.tv_user_type = null;
    target.iv_tag = null;
    target.rl_header = null;
  }
}
