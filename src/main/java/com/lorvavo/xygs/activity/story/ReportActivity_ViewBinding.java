/*
 * Connects ReportActivity to its layout. The constructor stores its five required views in the
 * activity's fields and routes clicks on the confirm button, through a debouncing listener, to
 * target.myClick. unbind clears those fields and the listener, and it throws IllegalStateException
 * if called a second time.
 */
package com.lorvavo.xygs.activity.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  /**
   * Kept so unbind can detach the confirm listener after the activity's field is nulled.
   */
  private View viewConfirm;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // Searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.ll_report_info = Utils.findRequiredViewAsType(source, R.id.ll_report_info, "field 'll_report_info'", LinearLayout.class);
    target.tv_content_limit = Utils.findRequiredViewAsType(source, R.id.tv_content_limit, "field 'tv_content_limit'", TextView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'myClick'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
    viewConfirm = view;
    // A rapid double tap on confirm reaches myClick once, which keeps duplicate submits from being
    // sent together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    // Nulling target first makes a repeated unbind fail here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_report_info = null;
    target.tv_content_limit = null;
    target.et_content = null;
    target.btn_confirm = null;
    target.ll_group = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
