/*
 * Binds the corpus header of PeopleCenterStoryAdapter.HeaderViewHolder. This covers the nested
 * corpus list, its container, the story count text and a divider line, each found by id in the
 * header view. unbind nulls those fields and the target, and calling it twice throws
 * IllegalStateException.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.xygs.R;

public class PeopleCenterStoryAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private PeopleCenterStoryAdapter.HeaderViewHolder target;

  @UiThread
  public PeopleCenterStoryAdapter$HeaderViewHolder_ViewBinding(
      PeopleCenterStoryAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // The typed lookup throws if rv_wenji is missing from the header or is not a RecyclerView.
    target.rv_wenji = Utils.findRequiredViewAsType(source, R.id.rv_wenji, "field 'rv_wenji'", RecyclerView.class);
    target.ll_my_corpus = Utils.findRequiredViewAsType(source, R.id.ll_my_corpus, "field 'll_my_corpus'", LinearLayout.class);
    target.tv_story_num = Utils.findRequiredViewAsType(source, R.id.tv_story_num, "field 'tv_story_num'", TextView.class);
    // The divider field is a plain View, so it uses the untyped lookup, which still throws if the
    // id is absent.
    target.view_story_line = Utils.findRequiredView(source, R.id.view_story_line, "field 'view_story_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleCenterStoryAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_wenji = null;
    target.ll_my_corpus = null;
    target.tv_story_num = null;
    target.view_story_line = null;
  }
}
