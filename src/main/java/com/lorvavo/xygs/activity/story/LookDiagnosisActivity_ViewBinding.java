/*
 * Connects a LookDiagnosisActivity to its layout. The constructor looks up each required view by
 * id, casts it where a type is given, and stores it in the activity's fields. It also attaches
 * debounced click listeners that forward to target.myClick for the convinced and unconvinced
 * attitude views and for the collect and praise containers. Those four clickable views are also
 * kept in this object's own fields so that unbind can detach their listeners after clearing the
 * activity's fields. unbind works only once; a second call throws IllegalStateException.
 */
package com.lorvavo.xygs.activity.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class LookDiagnosisActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value means the bindings were already cleared.
   */
  private LookDiagnosisActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind can remove
   * their listeners even for views the activity holds no field for.
   */
  private View viewAttitudeConvinced;

  private View viewAttitudeUnconvinced;

  private View viewCollect;

  private View viewPraise;

  @UiThread
  public LookDiagnosisActivity_ViewBinding(LookDiagnosisActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookDiagnosisActivity_ViewBinding(final LookDiagnosisActivity target, View source) {
    this.target = target;

    View view;
    // The Utils lookup throws an exception naming the field when the id is absent from the layout,
    // so a missing view fails here rather than later as a null field.
    target.riv_user_head = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'riv_user_head'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_publish_time = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tv_publish_time'", TextView.class);
    // The field name and the layout id differ here, so renaming either one means updating this
    // line.
    target.tv_role_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_role_type'", TextView.class);
    // Bound as a plain View with no cast, so any view type in the layout is accepted.
    target.view_split = Utils.findRequiredView(source, R.id.view_split, "field 'view_split'");
    target.tv_hobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tv_hobby'", TextView.class);
    target.tv_diagnosis_content = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_content, "field 'tv_diagnosis_content'", TextView.class);
    target.ll_other_diagnosis = Utils.findRequiredViewAsType(source, R.id.ll_other_diagnosis, "field 'll_other_diagnosis'", LinearLayout.class);
    target.tv_attitude_dec = Utils.findRequiredViewAsType(source, R.id.tv_attitude_dec, "field 'tv_attitude_dec'", TextView.class);
    target.tv_attitude = Utils.findRequiredViewAsType(source, R.id.tv_attitude, "field 'tv_attitude'", TextView.class);
    target.ll_self_diagnosis = Utils.findRequiredViewAsType(source, R.id.ll_self_diagnosis, "field 'll_self_diagnosis'", LinearLayout.class);
    // The view is fetched uncast first because it both fills a field and receives a click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_attitude_convinced, "field 'tv_attitude_convinced' and method 'myClick'");
    target.tv_attitude_convinced = Utils.castView(view, R.id.tv_attitude_convinced, "field 'tv_attitude_convinced'", TextView.class);
    viewAttitudeConvinced = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap reaches myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here forwards to the same myClick, so the activity must tell the views
        // apart by their id.
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attitude_unconvinced, "field 'tv_attitude_unconvinced' and method 'myClick'");
    target.tv_attitude_unconvinced = Utils.castView(view, R.id.tv_attitude_unconvinced, "field 'tv_attitude_unconvinced'", TextView.class);
    viewAttitudeUnconvinced = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tv_praise_num = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tv_praise_num'", TextView.class);
    target.tv_collect_num = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tv_collect_num'", TextView.class);
    target.tv_praise_icon = Utils.findRequiredViewAsType(source, R.id.tv_praise_icon, "field 'tv_praise_icon'", ImageView.class);
    target.tv_collect_icon = Utils.findRequiredViewAsType(source, R.id.tv_collect_icon, "field 'tv_collect_icon'", ImageView.class);
    target.ll_attitude = Utils.findRequiredViewAsType(source, R.id.ll_attitude, "field 'll_attitude'", LinearLayout.class);
    // ll_collect gets only a click handler and no field on the activity, so viewCollect is the
    // only reference that unbind can use.
    view = Utils.findRequiredView(source, R.id.ll_collect, "method 'myClick'");
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_praise, "method 'myClick'");
    viewPraise = view;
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
    LookDiagnosisActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields that may already belong to
    // a new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that a repeated call hits the guard above.
    this.target = null;

    target.riv_user_head = null;
    target.tv_username = null;
    target.tv_publish_time = null;
    target.tv_role_type = null;
    target.view_split = null;
    target.tv_hobby = null;
    target.tv_diagnosis_content = null;
    target.ll_other_diagnosis = null;
    target.tv_attitude_dec = null;
    target.tv_attitude = null;
    target.ll_self_diagnosis = null;
    target.tv_attitude_convinced = null;
    target.tv_attitude_unconvinced = null;
    target.tv_praise_num = null;
    target.tv_collect_num = null;
    target.tv_praise_icon = null;
    target.tv_collect_icon = null;
    target.ll_attitude = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    viewAttitudeConvinced.setOnClickListener(null);
    viewAttitudeConvinced = null;
    viewAttitudeUnconvinced.setOnClickListener(null);
    viewAttitudeUnconvinced = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewPraise.setOnClickListener(null);
    viewPraise = null;
  }
}
