/*
 * Connects a DiagnosisGetFragment to the views of a layout and later disconnects it. The
 * constructor looks up eleven views by id inside source and writes each one into a field of the
 * target. unbind sets those same fields to null and drops its own reference to the target, so a
 * binding can be cleared only once. Construct it while the layout exists, and call unbind before
 * the views are thrown away.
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

public class DiagnosisGetFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; unbind sets it to null, and that null marks the
   * binding as cleared.
   */
  private DiagnosisGetFragment target;

  @UiThread
  public DiagnosisGetFragment_ViewBinding(DiagnosisGetFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or if the view has another class; the
    // quoted text names the field in that error.
    target.ll_shotshare_diagnosis = Utils.findRequiredViewAsType(source, R.id.ll_shotshare_diagnosis, "field 'll_shotshare_diagnosis'", LinearLayout.class);
    target.tv_shotshare_diagnosis_title = Utils.findRequiredViewAsType(source, R.id.tv_shotshare_diagnosis_title, "field 'tv_shotshare_diagnosis_title'", TextView.class);
    target.tv_shotshare_diagnosis_author = Utils.findRequiredViewAsType(source, R.id.tv_shotshare_diagnosis_author, "field 'tv_shotshare_diagnosis_author'", TextView.class);
    target.riv_user_head = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'riv_user_head'", RoundImageView.class);
    target.tv_diagnosis_username = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_username, "field 'tv_diagnosis_username'", TextView.class);
    // This one is kept as a plain View, so no type check is made.
    target.view_diagnosis_split = Utils.findRequiredView(source, R.id.view_diagnosis_split, "field 'view_diagnosis_split'");
    target.tv_diagnosis_hobby = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_hobby, "field 'tv_diagnosis_hobby'", TextView.class);
    target.tv_diagnosis_role_type = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_role_type, "field 'tv_diagnosis_role_type'", TextView.class);
    target.tv_diagnosis_publish_time = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_publish_time, "field 'tv_diagnosis_publish_time'", TextView.class);
    target.tv_diagnosis_content = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_content, "field 'tv_diagnosis_content'", TextView.class);
    target.iv_shotshare_diagnosis_bg = Utils.findRequiredViewAsType(source, R.id.iv_shotshare_diagnosis_bg, "field 'iv_shotshare_diagnosis_bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosisGetFragment target = this.target;
    // A second call throws here instead of clearing the fields again.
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
  }
}
