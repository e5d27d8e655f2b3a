/*
 * Binds the eleven view fields of SearchStoryResultAdapter.Holder to views found by id in one
 * inflated search-result row, and unbind releases them. The constructor runs when the holder calls
 * ButterKnife.bind, so each field is set before onBindViewHolder reads it.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;

public class SearchStoryResultAdapter$Holder_ViewBinding implements Unbinder {
  private SearchStoryResultAdapter.Holder target;

  @UiThread
  public SearchStoryResultAdapter$Holder_ViewBinding(SearchStoryResultAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the row or the view cannot be cast to the
    // listed class, so a layout change that removes or retypes one of these views fails when the
    // row is created rather than later at bind time.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tvReadCount'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ll_user_info = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'll_user_info'", LinearLayout.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
    target.rl_goto_othercenter = Utils.findRequiredViewAsType(source, R.id.rl_goto_othercenter, "field 'rl_goto_othercenter'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and clearing the field first makes a repeated unbind throw
    // IllegalStateException rather than null the fields twice.
    SearchStoryResultAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvType = null;
    target.tvReadCount = null;
    target.ivCover = null;
    target.ll_user_info = null;
    target.tv_nick_name = null;
    target.tv_user_type = null;
    target.rl_goto_othercenter = null;
  }
}
