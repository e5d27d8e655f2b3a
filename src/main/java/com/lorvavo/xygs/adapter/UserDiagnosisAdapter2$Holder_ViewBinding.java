/*
 * Wires each view field of an UserDiagnosisAdapter2.Holder to its child view in a list row, and
 * later clears those references. The constructor looks up every field by resource id inside the
 * given source view and stores it on the holder. unbind sets each of the same fields back to null.
 * ButterKnife.bind in the Holder constructor finds this class by the holder's binary class name
 * with "_ViewBinding" appended, so its name and package must match that holder. The two methods
 * share the target field, which is set once at construction and emptied by the first unbind.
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

public class UserDiagnosisAdapter2$Holder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is non-null from construction until the first unbind, and its being
   * null is how unbind detects a repeat call.
   */
  private UserDiagnosisAdapter2.Holder target;

  /**
   * Must run on the UI thread because it reads the view hierarchy. Every lookup is required: if
   * the inflated layout lacks an id, or the view found is not of the given class, ButterKnife
   * throws an exception whose message includes the quoted field description. The row then fails at
   * creation rather than with a later NullPointerException.
   */
  @UiThread
  public UserDiagnosisAdapter2$Holder_ViewBinding(UserDiagnosisAdapter2.Holder target, View source) {
    this.target = target;

    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.riv_user_head = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'riv_user_head'", ImageView.class);
    target.tv_diagnosis_username = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_username, "field 'tv_diagnosis_username'", TextView.class);
    // The two separators only have their visibility changed, so they are fetched as plain View
    // with no class check.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDiagnosisAdapter2.Holder target = this.target;
    // Only one unbind is allowed: the first call nulls target before clearing the fields, so a
    // second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, so the holder stops holding the
    // row's views; a field added to one list must be added to the other.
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
  }
}
