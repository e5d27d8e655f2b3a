/*
 * Binds the views of one big-image story row to the fields of a StoryBlankAdapter.BigHolder, and
 * later clears them. The constructor looks up each view by id under the row's root view and stores
 * it straight into the holder's package-visible fields. unbind then nulls those same fields. The
 * binder holds its holder only until unbind runs, and unbind works once.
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

public class StoryBlankAdapter$BigHolder_ViewBinding implements Unbinder {
  /**
   * This stays non-null from construction until unbind. unbind reads null here as the sign that
   * the bindings are already cleared.
   */
  private StoryBlankAdapter.BigHolder target;

  /**
   * Each lookup finds the id under source and casts it to the given class. ButterKnife's Utils
   * throws IllegalStateException, with the quoted field name in the message, when the id is absent
   * or the view is of another type. Any fields assigned before the failing lookup keep their
   * values.
   */
  @UiThread
  public StoryBlankAdapter$BigHolder_ViewBinding(StoryBlankAdapter.BigHolder target, View source) {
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
    // The cover is bound as a plain ImageView here, while the small-image binder binds the same id
    // as MLImageView. The layout each holder inflates must therefore give that id a matching view
    // class.
    target.iv_story_cover = Utils.findRequiredViewAsType(source, R.id.iv_story_cover, "field 'iv_story_cover'", ImageView.class);
    target.ll_goto_remarks = Utils.findRequiredViewAsType(source, R.id.ll_goto_remarks, "field 'll_goto_remarks'", LinearLayout.class);
    // ll_user is looked up as a RelativeLayout, and the holder field is declared with that same
    // type.
    target.ll_user = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'll_user'", RelativeLayout.class);
  }

  /**
   * this.target is nulled before the fields, so a second call finds null and throws instead of
   * running again. Subclasses that override this must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    StoryBlankAdapter.BigHolder target = this.target;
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
