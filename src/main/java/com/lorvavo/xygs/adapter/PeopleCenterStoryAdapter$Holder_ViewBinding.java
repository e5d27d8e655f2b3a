/*
 * Binds the eight views of a story row to PeopleCenterStoryAdapter.Holder. Typed lookups fail if a
 * view is missing or has another class. The first four fields take camel-case names from
 * snake-case ids, for example tvTitle from tv_title, while the rest keep the id as their name.
 * unbind nulls every field and the target, and it throws if the bindings were already cleared.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.MLImageView;
import com.lorvavo.xygs.R;

public class PeopleCenterStoryAdapter$Holder_ViewBinding implements Unbinder {
  private PeopleCenterStoryAdapter.Holder target;

  @UiThread
  public PeopleCenterStoryAdapter$Holder_ViewBinding(PeopleCenterStoryAdapter.Holder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tvReadCount'", TextView.class);
    // The cover must be an MLImageView in the layout; a plain ImageView under this id makes the
    // lookup fail.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", MLImageView.class);
    target.cb_select = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cb_select'", CheckBox.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_private_flag = Utils.findRequiredViewAsType(source, R.id.iv_private_flag, "field 'iv_private_flag'", ImageView.class);
    target.tv_no_more = Utils.findRequiredViewAsType(source, R.id.tv_no_more, "field 'tv_no_more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleCenterStoryAdapter.Holder target = this.target;
    // A second call finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvType = null;
    target.tvReadCount = null;
    target.ivCover = null;
    target.cb_select = null;
    target.tv_content = null;
    target.iv_private_flag = null;
    target.tv_no_more = null;
  }
}
