/*
 * Binds each @BindView field of SettingActivty to its view by id, and clears every one of them on
 * unbind. The one-argument constructor searches the activity's decor view, while the two-argument
 * form searches any given root. Every lookup is a required find, so a missing id or a wrong view
 * class stops binding with an error that names the field. unbind works only once: it nulls target
 * first, so a second call throws IllegalStateException.
 */
package com.lorvavo.commonui.usermoduleui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.commonui.R;

public class SettingActivty_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the once-only guard.
   */
  private SettingActivty target;

  @UiThread
  public SettingActivty_ViewBinding(SettingActivty target) {
    // Searches the whole window, so the content view must already be set for the ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivty_ViewBinding(SettingActivty target, View source) {
    this.target = target;

    // Typed lookups cast to LinearLayout or TextView, while the viewline_* dividers use the
    // untyped form and stay plain View; the quoted string names the field in the error if the id
    // is absent.
    target.ll_modify_pwd = Utils.findRequiredViewAsType(source, R.id.ll_modify_pwd, "field 'll_modify_pwd'", LinearLayout.class);
    target.viewline_modify_pwd = Utils.findRequiredView(source, R.id.viewline_modify_pwd, "field 'viewline_modify_pwd'");
    target.ll_account_security = Utils.findRequiredViewAsType(source, R.id.ll_account_security, "field 'll_account_security'", LinearLayout.class);
    target.viewline_account_security = Utils.findRequiredView(source, R.id.viewline_account_security, "field 'viewline_account_security'");
    target.ll_msgpush_setting = Utils.findRequiredViewAsType(source, R.id.ll_msgpush_setting, "field 'll_msgpush_setting'", LinearLayout.class);
    target.viewline_msgpush_setting = Utils.findRequiredView(source, R.id.viewline_msgpush_setting, "field 'viewline_msgpush_setting'");
    target.ll_update = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'll_update'", LinearLayout.class);
    target.viewline_update = Utils.findRequiredView(source, R.id.viewline_update, "field 'viewline_update'");
    target.ll_clear_cache = Utils.findRequiredViewAsType(source, R.id.ll_clear_cache, "field 'll_clear_cache'", LinearLayout.class);
    target.tv_cache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tv_cache'", TextView.class);
    target.viewline_cache = Utils.findRequiredView(source, R.id.viewline_cache, "field 'viewline_cache'");
    target.ll_feedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'll_feedback'", LinearLayout.class);
    target.viewline_feedback = Utils.findRequiredView(source, R.id.viewline_feedback, "field 'viewline_feedback'");
    target.ll_about = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'll_about'", LinearLayout.class);
    target.viewline_about = Utils.findRequiredView(source, R.id.viewline_about, "field 'viewline_about'");
    target.ll_tuijian_friend = Utils.findRequiredViewAsType(source, R.id.ll_tuijian_friend, "field 'll_tuijian_friend'", LinearLayout.class);
    target.viewline_tuijian_friend = Utils.findRequiredView(source, R.id.viewline_tuijian_friend, "field 'viewline_tuijian_friend'");
    target.ll_logout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'll_logout'", LinearLayout.class);
    target.ll_exit = Utils.findRequiredViewAsType(source, R.id.ll_exit, "field 'll_exit'", LinearLayout.class);
    target.ll_blacklist = Utils.findRequiredViewAsType(source, R.id.ll_blacklist, "field 'll_blacklist'", LinearLayout.class);
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after the guard reference has been nulled.
    SettingActivty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops each view reference; any access to these fields after unbind gets null.
    target.ll_modify_pwd = null;
    target.viewline_modify_pwd = null;
    target.ll_account_security = null;
    target.viewline_account_security = null;
    target.ll_msgpush_setting = null;
    target.viewline_msgpush_setting = null;
    target.ll_update = null;
    target.viewline_update = null;
    target.ll_clear_cache = null;
    target.tv_cache = null;
    target.viewline_cache = null;
    target.ll_feedback = null;
    target.viewline_feedback = null;
    target.ll_about = null;
    target.viewline_about = null;
    target.ll_tuijian_friend = null;
    target.viewline_tuijian_friend = null;
    target.ll_logout = null;
    target.ll_exit = null;
    target.ll_blacklist = null;
    target.ll_group = null;
  }
}
