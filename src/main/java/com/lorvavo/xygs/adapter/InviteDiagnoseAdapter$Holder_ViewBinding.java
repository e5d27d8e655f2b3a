/*
 * Wires the nine view fields of an InviteDiagnoseAdapter.Holder to views under one row's root
 * view, and sets them back to null on unbind. Here the field names differ from the layout ids: the
 * item_invite_diagnose_* ids map to ivHeader, tvName, tvIntro, cb and tvDesc. The attention and
 * user-type views keep the same names as their ids.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class InviteDiagnoseAdapter$Holder_ViewBinding implements Unbinder {
  private InviteDiagnoseAdapter.Holder target;

  /**
   * Every lookup is required and typed. A missing id, or for example an item_invite_diagnose_cb
   * that is not a CheckBox, makes Utils throw with the field name in the message.
   */
  @UiThread
  public InviteDiagnoseAdapter$Holder_ViewBinding(InviteDiagnoseAdapter.Holder target, View source) {
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_head, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_name, "field 'tvName'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_intro, "field 'tvIntro'", TextView.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_cb, "field 'cb'", CheckBox.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_desc, "field 'tvDesc'", TextView.class);
    target.tv_attention_normal = Utils.findRequiredViewAsType(source, R.id.tv_attention_normal, "field 'tv_attention_normal'", TextView.class);
    target.tv_attention_ed = Utils.findRequiredViewAsType(source, R.id.tv_attention_ed, "field 'tv_attention_ed'", TextView.class);
    target.tv_attention_two = Utils.findRequiredViewAsType(source, R.id.tv_attention_two, "field 'tv_attention_two'", TextView.class);
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteDiagnoseAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the binding drops its reference to the holder before the fields
    // are reset.
    this.target = null;

    target.ivHeader = null;
    target.tvName = null;
    target.tvIntro = null;
    target.cb = null;
    target.tvDesc = null;
    target.tv_attention_normal = null;
    target.tv_attention_ed = null;
    target.tv_attention_two = null;
    target.tv_user_type = null;
  }
}
