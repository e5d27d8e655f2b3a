/*
 * Assigns the activity's bound view fields from views looked up by ID under a root view, and
 * clears them again on unbind. Each lookup goes through ButterKnife's
 * Utils.findRequiredViewAsType, which fails with the named field in its message when a view is
 * missing or of the wrong type. unbind nulls every field the constructor set and drops the target
 * reference, so a second call throws.
 */
package com.lorvavo.xygs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import cn.lankton.flowlayout.FlowLayout;

import com.lorvavo.xygs.R;

public class IssueStory2Activity_ViewBinding implements Unbinder {
  private IssueStory2Activity target;

  @UiThread
  public IssueStory2Activity_ViewBinding(IssueStory2Activity target) {
    // The window's decor view is the root here, so every ID in the activity's content layout can
    // be found; ButterKnife.bind(this) in initViews takes this route.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IssueStory2Activity_ViewBinding(IssueStory2Activity target, View source) {
    this.target = target;

    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", FlowLayout.class);
    target.issueStoryTwoTag = Utils.findRequiredViewAsType(source, R.id.issue_story_two_tag, "field 'issueStoryTwoTag'", EditText.class);
    target.issueStoryTwoTagNum = Utils.findRequiredViewAsType(source, R.id.issue_story_two_tag_num, "field 'issueStoryTwoTagNum'", TextView.class);
    target.issueStoryTwoDesc = Utils.findRequiredViewAsType(source, R.id.issue_story_two_desc, "field 'issueStoryTwoDesc'", EditText.class);
    target.issueStoryTwoDescNum = Utils.findRequiredViewAsType(source, R.id.issue_story_two_desc_num, "field 'issueStoryTwoDescNum'", TextView.class);
    target.issueStoryTwoTip = Utils.findRequiredViewAsType(source, R.id.issue_story_two_tip, "field 'issueStoryTwoTip'", TextView.class);
    target.issueStoryTwoTipSv = Utils.findRequiredViewAsType(source, R.id.issue_story_two_tip_sv, "field 'issueStoryTwoTipSv'", SwitchView.class);
    target.issueStoryTwoOnlySelf = Utils.findRequiredViewAsType(source, R.id.issue_story_two_only_self, "field 'issueStoryTwoOnlySelf'", SwitchView.class);
    target.issueStoryTwoTagRelative = Utils.findRequiredViewAsType(source, R.id.issue_story_two_tag_relative, "field 'issueStoryTwoTagRelative'", RelativeLayout.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueStory2Activity target = this.target;
    // The null target marks bindings that were already cleared; calling unbind twice is rejected
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowlayout = null;
    target.issueStoryTwoTag = null;
    target.issueStoryTwoTagNum = null;
    target.issueStoryTwoDesc = null;
    target.issueStoryTwoDescNum = null;
    target.issueStoryTwoTip = null;
    target.issueStoryTwoTipSv = null;
    target.issueStoryTwoOnlySelf = null;
    target.issueStoryTwoTagRelative = null;
    target.tv_right = null;
  }
}
