/*
 * Performs the same lookup and release of views as the big-holder binding, but for
 * StoryHotAdapter.SmallHolder, whose layout carries an MLImageView cover. The constructor assigns
 * all thirteen fields straight from source, and unbind reverses this. Because unbind nulls its own
 * target first, a second call throws instead of passing silently.
 */
package com.lorvavo.xygs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.MLImageView;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;

public class StoryHotAdapter$SmallHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. The null check in unbind relies on this.
   */
  private StoryHotAdapter.SmallHolder target;

  /**
   * Each call below searches source by id and casts the result to the given class. It fails with
   * the quoted field name if the id is missing or the view has another type. The calls are
   * independent, so their order does not change the result.
   */
  @UiThread
  public StoryHotAdapter$SmallHolder_ViewBinding(StoryHotAdapter.SmallHolder target, View source) {
    this.target = target;

    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", RoundImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_story_title = Utils.findRequiredViewAsType(source, R.id.tv_story_title, "field 'tv_story_title'", TextView.class);
    target.tv_story_content = Utils.findRequiredViewAsType(source, R.id.tv_story_content, "field 'tv_story_content'", TextView.class);
    target.tv_story_tag = Utils.findRequiredViewAsType(source, R.id.tv_story_tag, "field 'tv_story_tag'", TextView.class);
    target.tv_browse_num = Utils.findRequiredViewAsType(source, R.id.tv_browse_num, "field 'tv_browse_num'", TextView.class);
    target.tv_remarks_num = Utils.findRequiredViewAsType(source, R.id.tv_remarks_num, "field 'tv_remarks_num'", TextView.class);
    target.tv_user_type = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tv_user_type'", TextView.class);
    target.rl_goto_othercenter = Utils.findRequiredViewAsType(source, R.id.rl_goto_othercenter, "field 'rl_goto_othercenter'", RelativeLayout.class);
    // Requested as an MLImageView, so the small-image layout must declare that class for this id,
    // and the adapter's typed field depends on it.
    target.iv_story_cover = Utils.findRequiredViewAsType(source, R.id.iv_story_cover, "field 'iv_story_cover'", MLImageView.class);
    target.ll_goto_remarks = Utils.findRequiredViewAsType(source, R.id.ll_goto_remarks, "field 'll_goto_remarks'", LinearLayout.class);
    target.ll_user = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'll_user'", RelativeLayout.class);
  }

  /**
   * CallSuper means a subclass overriding this must call through. Once it returns, the holder
   * keeps no view references from this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    StoryHotAdapter.SmallHolder target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.tv_username = null;
    target.tv_nick_name = null;
    target.tv_story_title = null;
    target.tv_story_content = null;
    target.tv_story_tag = null;
    target.tv_browse_num = null;
    target.tv_remarks_num = null;
    target.tv_user_type = null;
    target.rl_goto_othercenter = null;
    target.iv_story_cover = null;
    target.ll_goto_remarks = null;
    target.ll_user = null;
  }
}
