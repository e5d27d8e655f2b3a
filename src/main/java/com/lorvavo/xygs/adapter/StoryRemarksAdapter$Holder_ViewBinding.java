/*
 * Looks up each view of a remark row by id inside the row's root view, stores it into the matching
 * field of StoryRemarksAdapter.Holder, and clears those fields again on unbind. The constructor
 * runs once per holder with the inflated row as source. unbind may run only once afterwards,
 * because the holder reference kept here is what tells a first call from a repeated one. Every
 * lookup is required, so the row layout must contain each listed id with the view type it is cast
 * to.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;

public class StoryRemarksAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private StoryRemarksAdapter.Holder target;

  /**
   * Runs on the UI thread, where views must be touched. Each Utils.findRequiredView call throws if
   * the id is absent from source, quoting the given field description in the message. The AsType
   * variant also throws when the view has another class. A layout edit that drops or retypes one
   * of these views therefore fails when the row is created, not later during bind.
   */
  @UiThread
  public StoryRemarksAdapter$Holder_ViewBinding(StoryRemarksAdapter.Holder target, View source) {
    this.target = target;

    target.rl_group_content = Utils.findRequiredViewAsType(source, R.id.rl_group_content, "field 'rl_group_content'", RelativeLayout.class);
    // view_diagnosis_split and view_bottom are kept as plain View with no cast, since the adapter
    // only toggles their visibility.
    target.view_diagnosis_split = Utils.findRequiredView(source, R.id.view_diagnosis_split, "field 'view_diagnosis_split'");
    target.view_bottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'view_bottom'");
    target.ll_user = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'll_user'", LinearLayout.class);
    target.ll_author = Utils.findRequiredViewAsType(source, R.id.ll_author, "field 'll_author'", LinearLayout.class);
    // The view with this id must be a RoundImageView, because the adapter loads avatars into this
    // field.
    target.riv_user_head = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'riv_user_head'", RoundImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_role_type = Utils.findRequiredViewAsType(source, R.id.tv_role_type, "field 'tv_role_type'", TextView.class);
    target.tv_publish_time = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tv_publish_time'", TextView.class);
    target.tv_praise_num = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tv_praise_num'", TextView.class);
    target.tv_remarks_content = Utils.findRequiredViewAsType(source, R.id.tv_remarks_content, "field 'tv_remarks_content'", TextView.class);
    target.tv_remarks_object = Utils.findRequiredViewAsType(source, R.id.tv_remarks_object, "field 'tv_remarks_object'", TextView.class);
    target.rl_diagnosis = Utils.findRequiredViewAsType(source, R.id.rl_diagnosis, "field 'rl_diagnosis'", RelativeLayout.class);
    target.rl_quote_diagnosis = Utils.findRequiredViewAsType(source, R.id.rl_quote_diagnosis, "field 'rl_quote_diagnosis'", RelativeLayout.class);
    target.tv_diagnosis_uname = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_uname, "field 'tv_diagnosis_uname'", TextView.class);
    target.tv_diagnosis_qcontent = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_qcontent, "field 'tv_diagnosis_qcontent'", TextView.class);
    target.img_diagnosis_seal = Utils.findRequiredViewAsType(source, R.id.img_diagnosis_seal, "field 'img_diagnosis_seal'", ImageView.class);
    target.ll_diagnosis_title = Utils.findRequiredViewAsType(source, R.id.ll_diagnosis_title, "field 'll_diagnosis_title'", LinearLayout.class);
    target.tv_diagnosis_content = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_content, "field 'tv_diagnosis_content'", TextView.class);
    target.tv_author_attitude = Utils.findRequiredViewAsType(source, R.id.tv_author_attitude, "field 'tv_author_attitude'", TextView.class);
    target.tv_auzthor_text = Utils.findRequiredViewAsType(source, R.id.tv_auzthor_text, "field 'tv_auzthor_text'", TextView.class);
    target.tv_collect_num = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tv_collect_num'", TextView.class);
    target.tv_dpraise_num = Utils.findRequiredViewAsType(source, R.id.tv_dpraise_num, "field 'tv_dpraise_num'", TextView.class);
    target.ll_praise_1 = Utils.findRequiredViewAsType(source, R.id.ll_praise_1, "field 'll_praise_1'", LinearLayout.class);
    // Cast to RelativeLayout to match the Holder field type, so the layout view with this id must
    // be a RelativeLayout or a subclass of it.
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", RelativeLayout.class);
    target.rl_attitude = Utils.findRequiredViewAsType(source, R.id.rl_attitude, "field 'rl_attitude'", RelativeLayout.class);
    target.img_praise_state = Utils.findRequiredViewAsType(source, R.id.img_praise_state, "field 'img_praise_state'", ImageView.class);
    target.tv_hobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tv_hobby'", TextView.class);
    target.iv_d_collect = Utils.findRequiredViewAsType(source, R.id.iv_d_collect, "field 'iv_d_collect'", ImageView.class);
    target.ll_d_collect = Utils.findRequiredViewAsType(source, R.id.ll_d_collect, "field 'll_d_collect'", LinearLayout.class);
    target.iv_d_praise = Utils.findRequiredViewAsType(source, R.id.iv_d_praise, "field 'iv_d_praise'", ImageView.class);
    target.ll_d_praise = Utils.findRequiredViewAsType(source, R.id.ll_d_praise, "field 'll_d_praise'", LinearLayout.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.ll_other_diagnosis = Utils.findRequiredViewAsType(source, R.id.ll_other_diagnosis, "field 'll_other_diagnosis'", LinearLayout.class);
    target.ll_self_diagnosis = Utils.findRequiredViewAsType(source, R.id.ll_self_diagnosis, "field 'll_self_diagnosis'", LinearLayout.class);
    target.tv_attitude_convinced = Utils.findRequiredViewAsType(source, R.id.tv_attitude_convinced, "field 'tv_attitude_convinced'", TextView.class);
    target.tv_attitude_unconvinced = Utils.findRequiredViewAsType(source, R.id.tv_attitude_unconvinced, "field 'tv_attitude_unconvinced'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
  }

  /**
   * Drops the holder's references to every view bound in the constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    StoryRemarksAdapter.Holder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above trips on any later call.
    this.target = null;

    // Every field assigned in the constructor is reset here. A view added to the constructor needs
    // a matching null line in this list.
    target.rl_group_content = null;
    target.view_diagnosis_split = null;
    target.view_bottom = null;
    target.ll_user = null;
    target.ll_author = null;
    target.riv_user_head = null;
    target.tv_username = null;
    target.tv_role_type = null;
    target.tv_publish_time = null;
    target.tv_praise_num = null;
    target.tv_remarks_content = null;
    target.tv_remarks_object = null;
    target.rl_diagnosis = null;
    target.rl_quote_diagnosis = null;
    target.tv_diagnosis_uname = null;
    target.tv_diagnosis_qcontent = null;
    target.img_diagnosis_seal = null;
    target.ll_diagnosis_title = null;
    target.tv_diagnosis_content = null;
    target.tv_author_attitude = null;
    target.tv_auzthor_text = null;
    target.tv_collect_num = null;
    target.tv_dpraise_num = null;
    target.ll_praise_1 = null;
    target.ll_group = null;
    target.rl_attitude = null;
    target.img_praise_state = null;
    target.tv_hobby = null;
    target.iv_d_collect = null;
    target.ll_d_collect = null;
    target.iv_d_praise = null;
    target.ll_d_praise = null;
    target.tv_author = null;
    target.ll_other_diagnosis = null;
    target.ll_self_diagnosis = null;
    target.tv_attitude_convinced = null;
    target.tv_attitude_unconvinced = null;
    target.tv_end = null;
  }
}
