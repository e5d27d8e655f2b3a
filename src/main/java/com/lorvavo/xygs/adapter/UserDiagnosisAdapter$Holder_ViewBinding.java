/*
 * Binds the views of one diagnosis-list row to the fields of UserDiagnosisAdapter.Holder, and
 * clears them again on unbind. The constructor looks up each view by resource id inside the row's
 * root view and stores it in the matching holder field. unbind releases the holder and sets every
 * one of those fields back to null. ButterKnife.bind, called in the Holder constructor, finds this
 * class by the holder's binary class name plus "_ViewBinding" and calls the (target, View)
 * constructor, so that name and signature must stay as they are. Each @BindView field added to
 * Holder needs a lookup in the constructor and a null-out in unbind.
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

import com.lorvavo.xygs.R;

/**
 * Implements ButterKnife's Unbinder so the caller of ButterKnife.bind gets back an object that can
 * undo the bindings.
 */
public class UserDiagnosisAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled, or null once unbind has run; the null value is what lets
   * unbind detect a second call.
   */
  private UserDiagnosisAdapter.Holder target;

  /**
   * Each lookup searches the hierarchy under source for the id and casts the result to the given
   * class. ButterKnife's Utils throws IllegalStateException, quoting the field text, if the id is
   * absent or the widget has another type. A layout missing any of these ids therefore fails when
   * the row is created, not later on first use.
   */
  @UiThread
  public UserDiagnosisAdapter$Holder_ViewBinding(UserDiagnosisAdapter.Holder target, View source) {
    this.target = target;

    // The class argument must match both the widget in the layout and the declared type of the
    // Holder field, or the cast fails at bind time.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.riv_user_head = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'riv_user_head'", ImageView.class);
    target.tv_diagnosis_username = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_username, "field 'tv_diagnosis_username'", TextView.class);
    // Fields declared as plain View need no cast, so the untyped findRequiredView lookup is enough
    // for them.
    target.view_diagnosis_split = Utils.findRequiredView(source, R.id.view_diagnosis_split, "field 'view_diagnosis_split'");
    target.tv_diagnosis_hobby = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_hobby, "field 'tv_diagnosis_hobby'", TextView.class);
    target.tv_diagnosis_content = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_content, "field 'tv_diagnosis_content'", TextView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.view_split = Utils.findRequiredView(source, R.id.view_split, "field 'view_split'");
    target.tv_hobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tv_hobby'", TextView.class);
    target.tv_role_type = Utils.findRequiredViewAsType(source, R.id.tv_role_type, "field 'tv_role_type'", TextView.class);
    target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
    target.tv_publish_time = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tv_publish_time'", TextView.class);
    target.tv_story_title = Utils.findRequiredViewAsType(source, R.id.tv_story_title, "field 'tv_story_title'", TextView.class);
    target.tv_praise_num = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tv_praise_num'", TextView.class);
    target.tv_collect_num = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tv_collect_num'", TextView.class);
    target.tv_attitude = Utils.findRequiredViewAsType(source, R.id.tv_attitude, "field 'tv_attitude'", TextView.class);
    target.ll_collect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'll_collect'", LinearLayout.class);
    target.ll_praise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'll_praise'", LinearLayout.class);
    target.tv_collect_icon = Utils.findRequiredViewAsType(source, R.id.tv_collect_icon, "field 'tv_collect_icon'", ImageView.class);
    target.tv_praise_icon = Utils.findRequiredViewAsType(source, R.id.tv_praise_icon, "field 'tv_praise_icon'", ImageView.class);
    target.tv_attitude_dec = Utils.findRequiredViewAsType(source, R.id.tv_attitude_dec, "field 'tv_attitude_dec'", TextView.class);
    target.tv_text_count = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tv_text_count'", TextView.class);
    target.tv_read_count = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tv_read_count'", TextView.class);
    target.tv_story_tag = Utils.findRequiredViewAsType(source, R.id.tv_story_tag, "field 'tv_story_tag'", TextView.class);
    target.ll_self_diagnosis = Utils.findRequiredViewAsType(source, R.id.ll_self_diagnosis, "field 'll_self_diagnosis'", LinearLayout.class);
    target.ll_other_diagnosis = Utils.findRequiredViewAsType(source, R.id.ll_other_diagnosis, "field 'll_other_diagnosis'", LinearLayout.class);
    target.tv_attitude_convinced = Utils.findRequiredViewAsType(source, R.id.tv_attitude_convinced, "field 'tv_attitude_convinced'", TextView.class);
    target.tv_attitude_unconvinced = Utils.findRequiredViewAsType(source, R.id.tv_attitude_unconvinced, "field 'tv_attitude_unconvinced'", TextView.class);
    target.rl_goto_center1 = Utils.findRequiredViewAsType(source, R.id.rl_goto_center1, "field 'rl_goto_center1'", RelativeLayout.class);
    target.ll_diagnosis_user_info = Utils.findRequiredViewAsType(source, R.id.ll_diagnosis_user_info, "field 'll_diagnosis_user_info'", LinearLayout.class);
    target.tv_diagnosis_publish_time = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_publish_time, "field 'tv_diagnosis_publish_time'", TextView.class);
    target.tv_diagnosis_role_type = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_role_type, "field 'tv_diagnosis_role_type'", TextView.class);
    target.rl_diagnosis_content = Utils.findRequiredViewAsType(source, R.id.rl_diagnosis_content, "field 'rl_diagnosis_content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDiagnosisAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws, so each binding may be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference first makes any later unbind call hit the check above, even
    // though clearing the fields below cannot fail.
    this.target = null;

    // Nulling the view fields lets the holder outlive its views without keeping the view tree
    // reachable through them.
    target.iv_header = null;
    target.riv_user_head = null;
    target.tv_diagnosis_username = null;
    target.view_diagnosis_split = null;
    target.tv_diagnosis_hobby = null;
    target.tv_diagnosis_content = null;
    target.tv_username = null;
    target.view_split = null;
    target.tv_hobby = null;
    target.tv_role_type = null;
    target.tv_nick = null;
    target.tv_publish_time = null;
    target.tv_story_title = null;
    target.tv_praise_num = null;
    target.tv_collect_num = null;
    target.tv_attitude = null;
    target.ll_collect = null;
    target.ll_praise = null;
    target.tv_collect_icon = null;
    target.tv_praise_icon = null;
    target.tv_attitude_dec = null;
    target.tv_text_count = null;
    target.tv_read_count = null;
    target.tv_story_tag = null;
    target.ll_self_diagnosis = null;
    target.ll_other_diagnosis = null;
    target.tv_attitude_convinced = null;
    target.tv_attitude_unconvinced = null;
    target.rl_goto_center1 = null;
    target.ll_diagnosis_user_info = null;
    target.tv_diagnosis_publish_time = null;
    target.tv_diagnosis_role_type = null;
    target.rl_diagnosis_content = null;
  }
}
