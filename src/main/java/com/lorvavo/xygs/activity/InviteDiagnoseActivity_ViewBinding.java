/*
 * Connects the five annotated view fields of InviteDiagnoseActivity to views found by id under a
 * root view, and sets them back to null on unbind.
 */
package com.lorvavo.xygs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.xygs.R;

public class InviteDiagnoseActivity_ViewBinding implements Unbinder {
  private InviteDiagnoseActivity target;

  @UiThread
  public InviteDiagnoseActivity_ViewBinding(InviteDiagnoseActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteDiagnoseActivity_ViewBinding(InviteDiagnoseActivity target, View source) {
    this.target = target;

    // The quoted field description is used in the error raised when a required view is missing or
    // has the wrong type.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", IRecyclerView.class);
    target.goTop = Utils.findRequiredViewAsType(source, R.id.go_top, "field 'goTop'", FloatingActionButton.class);
    target.inviteBack = Utils.findRequiredViewAsType(source, R.id.invite_back, "field 'inviteBack'", ImageView.class);
    target.inviteTitle = Utils.findRequiredViewAsType(source, R.id.invite_title, "field 'inviteTitle'", TextView.class);
    target.inviteSure = Utils.findRequiredViewAsType(source, R.id.invite_sure, "field 'inviteSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteDiagnoseActivity target = this.target;
    // Unbinding works once; a second call throws IllegalStateException because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.goTop = null;
    target.inviteBack = null;
    target.inviteTitle = null;
    target.inviteSure = null;
  }
}
