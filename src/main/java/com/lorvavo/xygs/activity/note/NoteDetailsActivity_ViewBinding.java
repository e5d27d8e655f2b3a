/*
 * Binds NoteDetailsActivity's annotated fields to views found by id and forwards clicks from five
 * views, the four operation layouts and rl_more, to the single myClick method. A required lookup
 * throws with the given description if the view is missing, and typed lookups also check the
 * view's class. Each clickable view is also kept in its own private field, so unbind can detach
 * the listeners after nulling every bound field. unbind works once; after it target is null and a
 * second call throws.
 */
package com.lorvavo.xygs.activity.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.utils.RemarkWindow;

public class NoteDetailsActivity_ViewBinding implements Unbinder {
  private NoteDetailsActivity target;

  /**
   * There is one field per clickable view, and each exists only so unbind can clear that view's
   * listener.
   */
  private View operationPraiseView;

  private View operationRemarksView;

  private View operationCollectView;

  private View operationShareView;

  private View rlMoreView;

  @UiThread
  public NoteDetailsActivity_ViewBinding(NoteDetailsActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteDetailsActivity_ViewBinding(final NoteDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tv_praise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tv_praise'", TextView.class);
    target.tv_remarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
    target.tv_collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tv_collect'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    // The description appears in the error when the id is missing; it names both the field and
    // myClick because this view fills ll_operation_praise and also takes clicks.
    view = Utils.findRequiredView(source, R.id.ll_operation_praise, "field 'll_operation_praise' and method 'myClick'");
    target.ll_operation_praise = Utils.castView(view, R.id.ll_operation_praise, "field 'll_operation_praise'", LinearLayout.class);
    operationPraiseView = view;
    // All five listeners call the same myClick and pass the clicked view as the argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // No listener is set on the icons or the tv_ counters here; taps reach myClick only through
    // the ll_operation_ layouts and rl_more.
    target.iv_praise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'iv_praise'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_operation_remarks, "field 'll_operation_remarks' and method 'myClick'");
    target.ll_operation_remarks = Utils.castView(view, R.id.ll_operation_remarks, "field 'll_operation_remarks'", LinearLayout.class);
    operationRemarksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.iv_remarks = Utils.findRequiredViewAsType(source, R.id.iv_remarks, "field 'iv_remarks'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_operation_collect, "field 'll_operation_collect' and method 'myClick'");
    target.ll_operation_collect = Utils.castView(view, R.id.ll_operation_collect, "field 'll_operation_collect'", LinearLayout.class);
    operationCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_operation_share, "field 'll_operation_share' and method 'myClick'");
    target.ll_operation_share = Utils.castView(view, R.id.ll_operation_share, "field 'll_operation_share'", LinearLayout.class);
    operationShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", IRecyclerView.class);
    // ll_group is fetched without a type check, unlike the fields around it.
    target.ll_group = Utils.findRequiredView(source, R.id.ll_group, "field 'll_group'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_shotshare_remarks = Utils.findRequiredViewAsType(source, R.id.rl_shotshare_remarks, "field 'rl_shotshare_remarks'", LinearLayout.class);
    target.tv_shotshare_title = Utils.findRequiredViewAsType(source, R.id.tv_shotshare_title, "field 'tv_shotshare_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_shotshare_bg = Utils.findRequiredViewAsType(source, R.id.iv_shotshare_bg, "field 'iv_shotshare_bg'", ImageView.class);
    // Field remarkWindow is looked up by the id pinglun.
    target.remarkWindow = Utils.findRequiredViewAsType(source, R.id.pinglun, "field 'remarkWindow'", RemarkWindow.class);
    // rl_more has no field on the activity; only its click is bound, so the view is reachable here
    // only through rlMoreView.
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'myClick'");
    rlMoreView = view;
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
    NoteDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the twenty bound fields in the order they were bound; the five clickable views are
    // released below.
    target.tv_praise = null;
    target.tv_remarks = null;
    target.tv_collect = null;
    target.tv_share = null;
    target.ll_operation_praise = null;
    target.iv_praise = null;
    target.ll_operation_remarks = null;
    target.iv_remarks = null;
    target.ll_operation_collect = null;
    target.iv_collect = null;
    target.ll_operation_share = null;
    target.iv_share = null;
    target.rv_data = null;
    target.ll_group = null;
    target.tv_title = null;
    target.rl_shotshare_remarks = null;
    target.tv_shotshare_title = null;
    target.tv_content = null;
    target.iv_shotshare_bg = null;
    target.remarkWindow = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    operationPraiseView.setOnClickListener(null);
    operationPraiseView = null;
    operationRemarksView.setOnClickListener(null);
    operationRemarksView = null;
    operationCollectView.setOnClickListener(null);
    operationCollectView = null;
    operationShareView.setOnClickListener(null);
    operationShareView = null;
    rlMoreView.setOnClickListener(null);
    rlMoreView = null;
  }
}
