/*
 * Looks up the seven views of a corpus story row and writes them into a
 * StoryCorpusAdapter.HotHolder. unbind nulls the same fields again. The binder keeps its holder
 * only between construction and the single permitted unbind.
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

public class StoryCorpusAdapter$HotHolder_ViewBinding implements Unbinder {
  /**
   * A null value here means unbind has already run.
   */
  private StoryCorpusAdapter.HotHolder target;

  /**
   * A missing id, or a view of the wrong class, makes ButterKnife's Utils throw
   * IllegalStateException naming the quoted field. Fields looked up earlier stay assigned when
   * that happens.
   */
  @UiThread
  public StoryCorpusAdapter$HotHolder_ViewBinding(StoryCorpusAdapter.HotHolder target,
      View source) {
    this.target = target;

    target.iv_story_cover = Utils.findRequiredViewAsType(source, R.id.iv_story_cover, "field 'iv_story_cover'", ImageView.class);
    target.tv_story_title = Utils.findRequiredViewAsType(source, R.id.tv_story_title, "field 'tv_story_title'", TextView.class);
    target.tv_story_content = Utils.findRequiredViewAsType(source, R.id.tv_story_content, "field 'tv_story_content'", TextView.class);
    target.tv_story_type = Utils.findRequiredViewAsType(source, R.id.tv_story_type, "field 'tv_story_type'", TextView.class);
    target.tv_story_tag = Utils.findRequiredViewAsType(source, R.id.tv_story_tag, "field 'tv_story_tag'", TextView.class);
    target.tv_story_time = Utils.findRequiredViewAsType(source, R.id.tv_story_time, "field 'tv_story_time'", TextView.class);
    target.tv_story_rednum = Utils.findRequiredViewAsType(source, R.id.tv_story_rednum, "field 'tv_story_rednum'", TextView.class);
  }

  /**
   * The holder reference is dropped before the fields are cleared, so a second call throws instead
   * of repeating the work.
   */
  @Override
  @CallSuper
  public void unbind() {
    StoryCorpusAdapter.HotHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_story_cover = null;
    target.tv_story_title = null;
    target.tv_story_content = null;
    target.tv_story_type = null;
    target.tv_story_tag = null;
    target.tv_story_time = null;
    target.tv_story_rednum = null;
  }
}
