/*
 * Binds the views of a DiagnosisAddActivity layout to that activity's fields and sends clicks on
 * two of those views to its myClick. The two-argument constructor looks up each required view in
 * source by id, casting where the field needs a narrower type, and attaches click listeners. The
 * one-argument constructor uses the window's decor view as source. unbind clears the fields and
 * detaches the listeners, and it may be called only once.
 */
package com.lorvavo.xygs.activity.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class DiagnosisAddActivity_ViewBinding implements Unbinder {
  private DiagnosisAddActivity target;

  /**
   * Kept only so unbind can remove the click listener from the confirm button.
   */
  private View viewBtnConfirm;

  private View viewRlFinish;

  @UiThread
  public DiagnosisAddActivity_ViewBinding(DiagnosisAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiagnosisAddActivity_ViewBinding(final DiagnosisAddActivity target, View source) {
    this.target = target;

    View view;
    target.riv_user_head = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'riv_user_head'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.et_diagnosis_content = Utils.findRequiredViewAsType(source, R.id.et_diagnosis_content, "field 'et_diagnosis_content'", TextView.class);
    target.tv_content_limit = Utils.findRequiredViewAsType(source, R.id.tv_content_limit, "field 'tv_content_limit'", TextView.class);
    // The confirm button is looked up once and then serves two roles: it is cast into the
    // btn_confirm field and it receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'myClick'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
    viewBtnConfirm = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
    target.tv_hobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tv_hobby'", TextView.class);
    target.view_split = Utils.findRequiredView(source, R.id.view_split, "field 'view_split'");
    // rl_finish has no field on the activity; only its click is bound, so viewRlFinish holds it
    // just for unbind.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'myClick'");
    viewRlFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosisAddActivity target = this.target;
    // target is set to null by the first unbind, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.riv_user_head = null;
    target.tv_username = null;
    target.et_diagnosis_content = null;
    target.tv_content_limit = null;
    target.btn_confirm = null;
    target.tv_user_type = null;
    target.tv_hobby = null;
    target.view_split = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
  }
}
