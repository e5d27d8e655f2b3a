/*
 * Fills the view fields of UserMyCollectWenjiAdapter.Holder from an inflated row and clears them
 * again on unbind. ButterKnife.bind in the holder's constructor finds this class by the holder's
 * name, so all five fields are set before the adapter binds any data.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class UserMyCollectWenjiAdapter$Holder_ViewBinding implements Unbinder {
  private UserMyCollectWenjiAdapter.Holder target;

  @UiThread
  public UserMyCollectWenjiAdapter$Holder_ViewBinding(UserMyCollectWenjiAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the row or the view has
    // another class. A layout mismatch therefore fails when the row is created, not later as a
    // null.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_head, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.item_invite_diagnose_desc, "field 'tvDesc'", TextView.class);
    target.tv_attention_normal = Utils.findRequiredViewAsType(source, R.id.tv_attention_normal, "field 'tv_attention_normal'", TextView.class);
    target.tv_attention_ed = Utils.findRequiredViewAsType(source, R.id.tv_attention_ed, "field 'tv_attention_ed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMyCollectWenjiAdapter.Holder target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tv_attention_normal = null;
    target.tv_attention_ed = null;
  }
}
