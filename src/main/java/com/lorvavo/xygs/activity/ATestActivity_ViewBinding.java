/*
 * ButterKnife binder for ATestActivity. The constructor looks up the progress bar and five buttons
 * under a root view, stores pb into the activity, and sends each button's clicks through a
 * debouncing listener to myClick. unbind reverses all of this and may be called only once.
 */
package com.lorvavo.xygs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class ATestActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which later serves as the "already cleared" guard.
   */
  private ATestActivity target;

  /**
   * Button references are kept only so unbind can detach their listeners.
   */
  private View btnWordEndView;
  private View btnWordEndAddView;
  private View btnReportView;
  private View btnNoteView;
  private View btnRemarkView;

  @UiThread
  public ATestActivity_ViewBinding(ATestActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ATestActivity_ViewBinding(final ATestActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent, findRequiredView fails, and the quoted text names the field or method
    // in the error.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_word_end, "method 'myClick'");
    btnWordEndView = view;
    // DebouncingOnClickListener ignores a rapid second click, so a double tap normally starts one
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_word_end_add, "method 'myClick'");
    btnWordEndAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report, "method 'myClick'");
    btnReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_note, "method 'myClick'");
    btnNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remark, "method 'myClick'");
    btnRemarkView = view;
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
    ATestActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing pb drops the activity's reference to the view.
    target.pb = null;

    // Removing each listener stops the buttons from calling back into a released activity.
    btnWordEndView.setOnClickListener(null);
    btnWordEndView = null;
    btnWordEndAddView.setOnClickListener(null);
    btnWordEndAddView = null;
    btnReportView.setOnClickListener(null);
    btnReportView = null;
    btnNoteView.setOnClickListener(null);
    btnNoteView = null;
    btnRemarkView.setOnClickListener(null);
    btnRemarkView = null;
  }
}
