/*
 * Connects a NoteHotAdapter.Holder to the views in its row layout. The constructor looks each view
 * up by id in source and stores it in the matching holder field. ButterKnife's required-view
 * lookups throw if an id is absent or the view has a different type, using the quoted field names
 * in the message. unbind later clears every field and the stored target, and it can run only once.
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

import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;

public class NoteHotAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it is null once unbind has run, which marks this binding as spent.
   */
  private NoteHotAdapter.Holder target;

  @UiThread
  public NoteHotAdapter$Holder_ViewBinding(NoteHotAdapter.Holder target, View source) {
    this.target = target;

    target.img_note_cover = Utils.findRequiredViewAsType(source, R.id.img_note_cover, "field 'img_note_cover'", ImageView.class);
    target.img_note_type = Utils.findRequiredViewAsType(source, R.id.img_note_type, "field 'img_note_type'", ImageView.class);
    target.tv_note_title = Utils.findRequiredViewAsType(source, R.id.tv_note_title, "field 'tv_note_title'", TextView.class);
    target.riv_user_head = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'riv_user_head'", RoundImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
    target.ll_praise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'll_praise'", LinearLayout.class);
    target.tv_note_praise_num = Utils.findRequiredViewAsType(source, R.id.tv_note_praise_num, "field 'tv_note_praise_num'", TextView.class);
    target.ll_goto_details = Utils.findRequiredViewAsType(source, R.id.ll_goto_details, "field 'll_goto_details'", LinearLayout.class);
    target.ll_goto_othercenter = Utils.findRequiredViewAsType(source, R.id.ll_goto_othercenter, "field 'll_goto_othercenter'", LinearLayout.class);
    // The two spacer views need no specific widget class, so they are looked up as plain View with
    // no type check.
    target.view_left = Utils.findRequiredView(source, R.id.view_left, "field 'view_left'");
    target.view_right = Utils.findRequiredView(source, R.id.view_right, "field 'view_right'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteHotAdapter.Holder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as spent even if a later line
    // throws.
    this.target = null;

    target.img_note_cover = null;
    target.img_note_type = null;
    target.tv_note_title = null;
    target.riv_user_head = null;
    target.tv_username = null;
    target.tv_user_type = null;
    target.ll_praise = null;
    target.tv_note_praise_num = null;
    target.ll_goto_details = null;
    target.ll_goto_othercenter = null;
    target.view_left = null;
    target.view_right = null;
  }
}
