/*
 * Walks the story writing flow: text in DeployStoryActivity, a tag chosen in IssueStory2Activity,
 * then StoryPublishSuccessActivity2. It also covers editing from the story page, drafts and their
 * preview, and an upload that finishes after the editor is gone. next takes the activity the
 * previous screen started, and results are read from the story and draft records in
 * Backend.store(). chip is static and StoryWritingRulesTest uses it too.
 */
package com.lorvavo.xygs.activity.story;

import android.view.View;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.componentlibrary.view.MenuStoryMoreDialog;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.IssueStory2Activity;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.center.DraftsActivity;
import com.lorvavo.xygs.testing.WritingTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.wordpress.android.editor.EditorFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StoryWritingTest extends WritingTestBase {

    @Test
    public void aStoryIsWrittenWithAPictureAndPublished() {
        signUp("13800000101", "secret1");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.rl_story_plus).performClick();
        DeployStoryActivity deploy = next(main, DeployStoryActivity.class);
        type(deploy, "夜航", "<p>船在夜里开。</p>");
        insertImage(deploy);
        // 船在夜里开。 is six characters counting the full stop, so the size label reads 6字 and the
        // inserted picture adds nothing to it.
        assertEquals("6字", text(deploy, R.id.tv_content_size));
        deploy.findViewById(R.id.ll_right).performClick();
        IssueStory2Activity issue = next(deploy, IssueStory2Activity.class);
        waitFor(() -> chip(issue, "小说") != null);
        chip(issue, "小说").performClick();
        tapSlowly(issue.findViewById(R.id.ll_right));
        StoryPublishSuccessActivity2 done = next(issue, StoryPublishSuccessActivity2.class);
        // Publishing through the tag step also finishes the editor that started it.
        assertTrue(deploy.isFinishing());

        JSONObject story = Backend.store().records("story").values().iterator().next();
        assertEquals("夜航", story.getString("title"));
        assertEquals("小说", story.getString("tags"));
        assertEquals(1, story.getIntValue("display"));
        // The uploaded picture's URL is stored three ways: as the first attachment, as the cover,
        // and inside an img tag in the content.
        String picture = story.getJSONArray("attachments").getString(0);
        assertTrue(picture, picture.startsWith("https://api.storyservice.example/oss/image/"));
        assertEquals(picture, story.getString("cover"));
        assertTrue(story.getString("content").contains("<img src=\"" + picture + "\">"));
    }

    @Test
    public void aPublishedStoryIsEditedFromItsPage() {
        String token = signUp("13800000103", "secret1").getString("token");
        String tid = publish(token, "旧题", "1");
        StoryDetailsActivity details = details(tid);
        DeployStoryActivity deploy = edit(details);
        assertEquals("旧题", editor(deploy).getTitle().toString());
        // When a published story is opened for editing, the update button is shown. Tapping it
        // overwrites the record under the same tid.
        assertEquals(View.VISIBLE, deploy.findViewById(R.id.tv_update_publish).getVisibility());
        type(deploy, "新题", "<p>改过的故事</p>");
        deploy.findViewById(R.id.tv_update_publish).performClick();
        StoryPublishSuccessActivity2 done = next(deploy, StoryPublishSuccessActivity2.class);
        assertTrue(text(done, R.id.tv_success_type).startsWith("更新发布成功"));
        JSONObject story = Backend.store().records("story").get(tid);
        assertEquals("新题", story.getString("title"));
        assertEquals("<p>改过的故事</p>", story.getString("content"));
        // idle() runs the pending work after the update, which finishes the story page.
        idle();
        assertTrue("the story's page closes to show it anew", details.isFinishing());
    }

    @Test
    public void aPictureThatFinishesUploadingAfterTheEditorIsClosedIsLetGo() {
        signUp("13800000105", "secret1");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.rl_story_plus).performClick();
        ActivityController<DeployStoryActivity> writing = Robolectric.buildActivity(DeployStoryActivity.class,
                started(main, DeployStoryActivity.class)).setup();
        EditorFragment editor = editor(writing.get());
        pickPicture(writing.get());
        // The editor is paused, stopped and destroyed while the picture is still uploading.
        // waitForAnswers then delivers the upload answer, and the fragment must not still report
        // an upload in progress.
        writing.pause().stop().destroy();
        waitForAnswers();
        assertFalse(editor.isUploadingMedia());
    }

    private StoryDetailsActivity details(String tid) {
        // Only the tid is passed, unlike StoryDetailsTest.open, which also sends the post's pid.
        android.content.Intent open = new android.content.Intent(app, StoryDetailsActivity.class);
        open.putExtra("tid", tid);
        return launch(StoryDetailsActivity.class, open);
    }

    /** Opens the editor from the story page's more menu. */
    private DeployStoryActivity edit(StoryDetailsActivity details) {
        // The more button is tapped again on every poll until the latest dialog is a
        // MenuStoryMoreDialog. The menu may not appear until the story has loaded.
        waitFor(() -> {
            details.findViewById(R.id.rl_more).performClick();
            return ShadowDialog.getLatestDialog() instanceof MenuStoryMoreDialog;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu2_group).performClick();
        return next(details, DeployStoryActivity.class);
    }

    @Test
    public void aTitleChangedOnlyInLetterCaseIsKeptAsADraft() {
        String token = signUp("13800000104", "secret1").getString("token");
        String tid = publish(token, "Night", "1");
        StoryDetailsActivity details = details(tid);
        DeployStoryActivity deploy = edit(details);
        // Night becoming night counts as a change. Back saves a draft and opens DraftsActivity,
        // and the draft keeps the lower-case title.
        type(deploy, "night", "<p>Night</p>");
        deploy.onBackPressed();
        next(deploy, DraftsActivity.class);
        assertEquals("night", Backend.store().records("draft").values().iterator().next().getString("title"));
    }

    static android.widget.TextView chip(IssueStory2Activity issue, String text) {
        // Scans the flow layout's children for an exact text match and returns null when none
        // matches, so callers wait for non-null while tags load. Every child is cast to TextView.
        android.view.ViewGroup tags = issue.findViewById(R.id.flowlayout);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (text.equals(((android.widget.TextView) tags.getChildAt(i)).getText().toString())) {
                return (android.widget.TextView) tags.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aDraftIsKeptEditedPreviewedAndPublished() {
        signUp("13800000102", "secret1");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.rl_story_plus).performClick();
        DeployStoryActivity deploy = next(main, DeployStoryActivity.class);
        type(deploy, "夜航", "<p>船在夜里开。</p>");
        // Back with content saves a draft, listed as [草稿] plus the title. A long press and 编辑
        // reopen it.
        deploy.onBackPressed();
        DraftsActivity drafts = next(deploy, DraftsActivity.class);
        waitFor(() -> rows(drafts).size() == 1);
        assertEquals("[草稿]夜航", ((android.widget.TextView) row(drafts, 0).findViewById(R.id.tv_title)).getText().toString());

        row(drafts, 0).performLongClick();
        choose("编辑");
        DeployStoryActivity again = next(drafts, DeployStoryActivity.class);
        assertEquals("夜航", editor(again).getTitle().toString());
        type(again, "夜航", "<p>船在夜里开，灯还亮着。</p>");
        // Backing out again updates the one draft instead of adding a second, so the store still
        // holds one draft.
        again.onBackPressed();
        DraftsActivity kept = next(again, DraftsActivity.class);
        waitFor(() -> rows(kept).size() == 1);
        assertEquals(1, Backend.store().records("draft").size());

        // Tapping the row opens a preview. Publishing from it through the tag step removes the
        // draft and stores the edited content.
        row(kept, 0).performClick();
        StoryPreviewActivity preview = next(kept, StoryPreviewActivity.class);
        assertEquals("夜航", text(preview, R.id.tv_story_title));
        assertEquals("公开发布", text(preview, R.id.tv_publish));
        preview.findViewById(R.id.tv_publish).performClick();
        IssueStory2Activity issue = next(preview, IssueStory2Activity.class);
        waitFor(() -> chip(issue, "随笔") != null);
        chip(issue, "随笔").performClick();
        tapSlowly(issue.findViewById(R.id.ll_right));
        next(issue, StoryPublishSuccessActivity2.class);
        assertTrue("the draft is gone once published", Backend.store().records("draft").isEmpty());
        JSONObject story = Backend.store().records("story").values().iterator().next();
        assertEquals("<p>船在夜里开，灯还亮着。</p>", story.getString("content"));
    }
}
