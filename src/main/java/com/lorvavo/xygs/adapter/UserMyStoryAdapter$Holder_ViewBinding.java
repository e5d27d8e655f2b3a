/*
 * Fills the nine view fields of UserMyStoryAdapter.Holder from an inflated row and clears them on
 * unbind. ButterKnife.bind in the holder's constructor finds this class by the holder's name, so
 * the fields are ready before onBindViewHolder writes to them.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.MLImageView;
import com.lorvavo.xygs.R;

public class UserMyStoryAdapter$Holder_ViewBinding implements Unbinder {
  private UserMyStoryAdapter.Holder target;

  @UiThread
  public UserMyStoryAdapter$Holder_ViewBinding(UserMyStoryAdapter.Holder target, View source) {
    this.target = target;

    target.tv_graft = Utils.findRequiredViewAsType(source, R.id.tv_graft, "field 'tv_graft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tvReadCount'", TextView.class);
    // The cover must be an MLImageView in the row: the lookup checks the class and throws, naming
    // the field, on a mismatch or a missing id.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", MLImageView.class);
    // rl_select and cb_select are bound separately. The adapter toggles selection when the layout
    // is tapped and only displays the result in the checkbox.
    target.rl_select = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rl_select'", RelativeLayout.class);
    target.cb_select = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cb_select'", CheckBox.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_private_flag = Utils.findRequiredViewAsType(source, R.id.iv_private_flag, "field 'iv_private_flag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMyStoryAdapter.Holder target = this.target;
    // unbind can run once; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_graft = null;
    target.tvTitle = null;
    target.tvType = null;
    target.tvReadCount = null;
    target.ivCover = null;
    target.rl_select = null;
    target.cb_select = null;
    target.tv_content = null;
    target.iv_private_flag = null;
  }
}
