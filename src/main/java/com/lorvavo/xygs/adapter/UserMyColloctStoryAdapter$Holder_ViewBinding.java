/*
 * Fills the ten view fields of UserMyColloctStoryAdapter.Holder from an inflated row and clears
 * them on unbind. ButterKnife.bind in the holder's constructor finds this class by the holder's
 * name, so every field is set before onBindViewHolder touches it.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;

public class UserMyColloctStoryAdapter$Holder_ViewBinding implements Unbinder {
  private UserMyColloctStoryAdapter.Holder target;

  @UiThread
  public UserMyColloctStoryAdapter$Holder_ViewBinding(UserMyColloctStoryAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing or the view has another class.
    // The header must be a RoundImageView and the cover an ImageView.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tvReadCount'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    // tv_user_type is looked up as a LinearLayout, so that id must sit on a LinearLayout in the
    // row whatever the field's name suggests.
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", LinearLayout.class);
    target.ll_user = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'll_user'", LinearLayout.class);
    target.cb_select = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cb_select'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMyColloctStoryAdapter.Holder target = this.target;
    // unbind can run once; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views, even while the holder
    // object itself is still referenced.
    target.ivHeader = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvType = null;
    target.tvReadCount = null;
    target.ivCover = null;
    target.tv_user_type = null;
    target.ll_user = null;
    target.cb_select = null;
  }
}
