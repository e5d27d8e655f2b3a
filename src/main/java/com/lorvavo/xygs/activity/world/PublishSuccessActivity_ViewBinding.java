/*
 * Binds eight views of a PublishSuccessActivity layout to that activity's fields by id and clears
 * them again on unbind. The one-argument constructor searches the window's decor view, and the
 * two-argument one searches any given root. Each lookup fails if the id is missing or the view has
 * another type. unbind may run only once: it drops the target and nulls every field, and a second
 * call throws IllegalStateException.
 */
package com.lorvavo.xygs.activity.world;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class PublishSuccessActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which is how a repeated unbind is detected.
   */
  private PublishSuccessActivity target;

  @UiThread
  public PublishSuccessActivity_ViewBinding(PublishSuccessActivity target) {
    // Defaults the search root to the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishSuccessActivity_ViewBinding(PublishSuccessActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the view is missing or has the
    // wrong type.
    target.issueNotesClose = Utils.findRequiredViewAsType(source, R.id.issue_notes_close, "field 'issueNotesClose'", ImageView.class);
    target.tv_oneyuan = Utils.findRequiredViewAsType(source, R.id.tv_oneyuan, "field 'tv_oneyuan'", TextView.class);
    target.tv_custom_money = Utils.findRequiredViewAsType(source, R.id.tv_custom_money, "field 'tv_custom_money'", TextView.class);
    target.et_custom_money = Utils.findRequiredViewAsType(source, R.id.et_custom_money, "field 'et_custom_money'", EditText.class);
    target.tv_free_money = Utils.findRequiredViewAsType(source, R.id.tv_free_money, "field 'tv_free_money'", TextView.class);
    target.rv_share = Utils.findRequiredViewAsType(source, R.id.rv_share, "field 'rv_share'", RecyclerView.class);
    target.ll_custom_money = Utils.findRequiredViewAsType(source, R.id.ll_custom_money, "field 'll_custom_money'", LinearLayout.class);
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity.
    this.target = null;

    target.issueNotesClose = null;
    target.tv_oneyuan = null;
    target.tv_custom_money = null;
    target.et_custom_money = null;
    target.tv_free_money = null;
    target.rv_share = null;
    target.ll_custom_money = null;
    target.ll_group = null;
  }
}
