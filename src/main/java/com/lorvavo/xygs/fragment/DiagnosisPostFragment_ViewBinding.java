/*
 * Connects a DiagnosisPostFragment to the views of its layout and later releases them. The
 * constructor finds twelve views by id under source and stores each one in a field of the target,
 * including the ll_diagnosis_content container. unbind sets every one of those fields to null and
 * drops the target reference. Construct it while the view tree exists, and call unbind exactly
 * once before the tree is discarded.
 */
package com.lorvavo.xygs.fragment;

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

public class DiagnosisPostFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; its null value is what marks the binding as
   * cleared.
   */
  private DiagnosisPostFragment target;

  @UiThread
  public DiagnosisPostFragment_ViewBinding(DiagnosisPostFragment target, View source) {
    this.target = target;

    // This is a required lookup: a missing id, or a view of another class, throws at bind time
    // with the quoted field text in the message. Layout mismatches therefore show up here rather
    // than later as null fields.
    target.ll_shotshare_diagnosis = Utils.findRequiredViewAsType(source, R.id.ll_shotshare_diagnosis, "field 'll_shotshare_diagnosis'", LinearLayout.class);
    target.tv_shotshare_diagnosis_title = Utils.findRequiredViewAsType(source, R.id.tv_shotshare_diagnosis_title, "field 'tv_shotshare_diagnosis_title'", TextView.class);
    target.tv_shotshare_diagnosis_author = Utils.findRequiredViewAsType(source, R.id.tv_shotshare_diagnosis_author, "field 'tv_shotshare_diagnosis_author'", TextView.class);
    target.riv_user_head = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'riv_user_head'", RoundImageView.class);
    target.tv_diagnosis_username = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_username, "field 'tv_diagnosis_username'", TextView.class);
    // Bound as a bare View, so any view class under this id is accepted.
    target.view_diagnosis_split = Utils.findRequiredView(source, R.id.view_diagnosis_split, "field 'view_diagnosis_split'");
    target.tv_diagnosis_hobby = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_hobby, "field 'tv_diagnosis_hobby'", TextView.class);
    target.tv_diagnosis_role_type = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_role_type, "field 'tv_diagnosis_role_type'", TextView.class);
    target.tv_diagnosis_publish_time = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_publish_time, "field 'tv_diagnosis_publish_time'", TextView.class);
    target.tv_diagnosis_content = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_content, "field 'tv_diagnosis_content'", TextView.class);
    target.iv_shotshare_diagnosis_bg = Utils.findRequiredViewAsType(source, R.id.iv_shotshare_diagnosis_bg, "field 'iv_shotshare_diagnosis_bg'", ImageView.class);
    target.ll_diagnosis_content = Utils.findRequiredViewAsType(source, R.id.ll_diagnosis_content, "field 'll_diagnosis_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosisPostFragment target = this.target;
    // Calling unbind twice throws IllegalStateException rather than silently clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_shotshare_diagnosis = null;
    target.tv_shotshare_diagnosis_title = null;
    target.tv_shotshare_diagnosis_author = null;
    target.riv_user_head = null;
    target.tv_diagnosis_username = null;
    target.view_diagnosis_split = null;
    target.tv_diagnosis_hobby = null;
    target.tv_diagnosis_role_type = null;
    target.tv_diagnosis_publish_time = null;
    target.tv_diagnosis_content = null;
    target.iv_shotshare_diagnosis_bg = null;
    target.ll_diagnosis_content = null;
  }
}
