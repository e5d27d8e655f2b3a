package com.lorvavo.xygs.activity.story;

import android.view.View;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.IssueStory2Activity;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.center.DraftsActivity;
import com.lorvavo.xygs.testing.WritingTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoryWritingTest extends WritingTestBase {

    @Test
    public void aStoryIsWrittenWithAPictureAndPublished() {
        signUp("13800000101", "secret1");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.rl_story_plus).performClick();
        DeployStoryActivity deploy = next(main, DeployStoryActivity.class);
        type(deploy, "夜航", "<p>船在夜里开。</p>");
        insertImage(deploy);
        assertEquals("6字", text(deploy, R.id.tv_content_size));
        deploy.findViewById(R.id.ll_right).performClick();
        IssueStory2Activity issue = next(deploy, IssueStory2Activity.class);
        waitFor(() -> chip(issue, "小说") != null);
        chip(issue, "小说").performClick();
        issue.findViewById(R.id.ll_right).performClick();
        StoryPublishSuccessActivity2 done = next(issue, StoryPublishSuccessActivity2.class);
        assertTrue(deploy.isFinishing());

        JSONObject story = Backend.store().records("story").values().iterator().next();
        assertEquals("夜航", story.getString("title"));
        assertEquals("小说", story.getString("tags"));
        assertEquals(1, story.getIntValue("display"));
        String picture = story.getJSONArray("attachments").getString(0);
        assertTrue(picture, picture.startsWith("https://api.storyservice.example/oss/image/"));
        assertEquals(picture, story.getString("cover"));
        assertTrue(story.getString("content").contains("<img src=\"" + picture + "\">"));
    }

    static android.widget.TextView chip(IssueStory2Activity issue, String text) {
        android.view.ViewGroup tags = issue.findViewById(R.id.flowlayout);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (text.equals(((android.widget.TextView) tags.getChildAt(i)).getText().toString())) {
                return (android.widget.TextView) tags.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void leavingTheEditorKeepsADraft() {
        signUp("13800000102", "secret1");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.rl_story_plus).performClick();
        DeployStoryActivity deploy = next(main, DeployStoryActivity.class);
        type(deploy, "夜航", "<p>船在夜里开。</p>");
        deploy.onBackPressed();
        DraftsActivity drafts = next(deploy, DraftsActivity.class);
        waitFor(() -> rows(drafts).size() == 1);
    }
}
