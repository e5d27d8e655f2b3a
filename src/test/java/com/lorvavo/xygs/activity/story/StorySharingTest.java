/*
 * Checks that each share target of the story page hands the right content to the sharing library
 * and leaves a record in the backend. ShareAction.SHARED is a static list that keeps growing, so
 * each test notes its size before sharing and reads its own entry at that index. counted lists the
 * backend's share records, and pick taps a share-sheet entry by adapter position. waitLong and
 * picture serve the screenshot shares, which produce their picture after a delay.
 */
package com.lorvavo.xygs.activity.story;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.IssueNotesActivity;
import com.lorvavo.xygs.testing.AppTestBase;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.List;
import java.util.stream.Collectors;

import static com.lorvavo.xygs.activity.story.StoryDetailsTest.open;
import static com.lorvavo.xygs.fragment.StoryFeedsTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StorySharingTest extends AppTestBase {

    /** The shares the backend counted, as "platform tid". */
    static List<String> counted() {
        // Each share record becomes "to_platform tid". Tests compare the whole list, or only its
        // size while waiting.
        return Backend.store().records("share").values().stream()
                .map(s -> s.getString("to_platform") + " " + s.getString("tid")).collect(Collectors.toList());
    }

    /** Taps entry p of the share sheet that is up now. */
    static void pick(int p) {
        // p is an adapter position in the sheet's list: 0 opens the long-image screen, 2 the note
        // screen, 3 WeChat and 7 Weibo, as the tests show. idle() lays out the list first, so the
        // holder lookup does not return null.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView targets = sheet.findViewById(R.id.rv);
        idle();
        targets.findViewHolderForAdapterPosition(p).itemView.performClick();
    }

    /**
     * The story is published by one account, and a second account is signed up before the page
     * opens. The wait on the title ensures the page has loaded before any share button is tapped.
     */
    private StoryDetailsActivity aReaderOpens(String title) {
        JSONObject story = publish(signUp("13800001101", "pw").getString("token"), title);
        signUp("13800001102", "pw");
        StoryDetailsActivity d = open(app, story);
        waitFor(() -> title.equals(text(d, R.id.tv_story_title)));
        return d;
    }

    @Test
    public void aReaderSharesAStoryToWeChatAndTheShareIsCounted() {
        StoryDetailsActivity d = aReaderOpens("雨夜");
        String tid = Backend.store().records("story").keySet().iterator().next();
        // Noting the size first lets the test find its own ShareAction, even when earlier tests
        // have already added entries to the static list.
        int before = ShareAction.SHARED.size();
        d.findViewById(R.id.ll_operation_share).performClick();
        pick(3);
        waitFor(() -> counted().size() == 1);

        ShareAction shared = ShareAction.SHARED.get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("雨夜", shared.getSubject());
        String card = shared.getMedia().get(0).toString();
        // The card is the UMWeb media. Its toString must hold the story link with its tid and the
        // story's description. Passing card as the message shows its value when the check fails.
        assertTrue(card, card.startsWith("UMWeb(") && card.contains("tid=" + tid) && card.contains("雨夜的简介"));
        assertEquals(List.of("WEIXIN " + tid), counted());
        // Sharing also raises the story's share_times to 1. For a story without a cover, the
        // share_data type is story_text.
        assertEquals(1, Backend.store().records("story").get(tid).getIntValue("share_times"));
        assertEquals("story_text", JSON.parseObject(Backend.store().records("share").values().iterator().next()
                .getString("share_data")).getString("type"));
    }

    /** A story with a cover goes out as story_details with the cover; Weibo takes it as text and a picture. */
    @Test
    public void aCoveredStoryGoesToWeiboAsTextAndItsCover() {
        String token = signUp("13800001103", "pw").getString("token");
        JSONObject story = post("/story/add", "{\"title\":\"封面\",\"content\":\"<p>正文</p>\",\"cover\":\"http://m.storyapp.example/c.png\","
                + "\"description\":\"有封面的简介\",\"display\":\"1\",\"attachments\":[]}", token).getJSONObject("data");
        StoryDetailsActivity d = open(app, story);
        waitFor(() -> "封面".equals(text(d, R.id.tv_story_title)));
        int before = ShareAction.SHARED.size();
        d.findViewById(R.id.ll_operation_share).performClick();
        pick(7);
        waitFor(() -> counted().size() == 1);

        ShareAction shared = ShareAction.SHARED.get(before);
        assertEquals(SHARE_MEDIA.SINA, shared.getPlatform());
        assertTrue(shared.getText(), shared.getText().startsWith("有封面的简介  http") && shared.getText().contains("tid=" + story.getString("tid")));
        assertEquals("UMImage(http://m.storyapp.example/c.png, null)", shared.getMedia().get(0).toString());
        JSONObject data = JSON.parseObject(Backend.store().records("share").values().iterator().next().getString("share_data"));
        // With a cover the recorded share_data type is story_details, not story_text, and it also
        // names the platform.
        assertEquals("story_details", data.getString("type"));
        assertEquals("SINA", data.getString("platform"));
    }

    @Test
    public void aStorySharedAsANoteIsPublishedAsAReshareCardWhichItsSuccessScreenSharesOn() {
        StoryDetailsActivity d = aReaderOpens("雪天");
        String tid = Backend.store().records("story").keySet().iterator().next();
        d.findViewById(R.id.ll_operation_share).performClick();
        // Position 2 does not share at once. It starts IssueNotesActivity, whose title label shows
        // the story being passed on.
        pick(2);
        Intent toNote = shadowOf(d).getNextStartedActivity();
        assertEquals(IssueNotesActivity.class.getName(), toNote.getComponent().getClassName());

        IssueNotesActivity issue = Robolectric.buildActivity(IssueNotesActivity.class, toNote).setup().get();
        assertEquals("雪天", text(issue, R.id.tv_share_title));
        ((EditText) issue.findViewById(R.id.issue_notes_edit)).setText("推荐一篇");
        issue.findViewById(R.id.ll_right).performClick();
        // The wait needs both conditions, because the note screen can finish before the share
        // record is stored.
        waitFor(() -> issue.isFinishing() && counted().size() == 1);

        JSONObject note = Backend.store().records("note").values().iterator().next();
        // The note stores is_share 1 and points at the story through share_data.tid. The share
        // record is counted under NOTE with the note's own tid, yet the story's share_times still
        // rises to 1.
        assertEquals(1, note.getIntValue("is_share"));
        assertEquals(tid, JSON.parseObject(note.getString("share_data")).getString("tid"));
        assertEquals(List.of("NOTE " + note.getString("tid")), counted());
        assertEquals(1, Backend.store().records("story").get(tid).getIntValue("share_times"));

        // The success screen is built from the intent the note screen started, so it shares the
        // new note rather than the story.
        StoryPublishSuccessActivity success = Robolectric.buildActivity(StoryPublishSuccessActivity.class,
                shadowOf(issue).getNextStartedActivity()).setup().get();
        RecyclerView targets = success.findViewById(R.id.rv_share);
        idle();
        int before = ShareAction.SHARED.size();
        // Position 3 on this screen's list is WEIXIN_CIRCLE. The media carries the note text, and
        // the second share record is counted under the note's tid.
        targets.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> counted().size() == 2);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.SHARED.get(before).getPlatform());
        assertTrue(ShareAction.SHARED.get(before).getMedia().toString().contains("推荐一篇"));
        assertEquals("WEIXIN_CIRCLE " + note.getString("tid"), counted().get(1));
        // note is the record fetched before this share. Reading share_times of 1 from it shows the
        // store updated that same record object.
        assertEquals(1, note.getIntValue("share_times"));
    }

    /** Runs the main looper, its clock moving on (the screens wait before they share a picture), until done holds. */
    static void waitLong(java.util.function.BooleanSupplier done) {
        waitFor(() -> {
            // Each poll moves the main looper's clock 200 ms and runs whatever falls due, so the
            // screens' delayed picture work gets to run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return done.getAsBoolean();
        });
    }

    /** The picture a share handed to the platform: it was made from the screen and is on the phone. */
    static File picture(ShareAction shared) {
        // The first media must be a UMImage backed by a file. BitmapFactory.decodeFile returns
        // null for a missing or unreadable file, which fails the check with the path in the
        // message.
        File file = ((UMImage) shared.getMedia().get(0)).file();
        assertTrue(file + " is a picture", BitmapFactory.decodeFile(file.getPath()) != null);
        return file;
    }

    @Test
    public void aStoryIsSharedToQQAsALongImage() {
        StoryDetailsActivity d = aReaderOpens("长夜");
        String tid = Backend.store().records("story").keySet().iterator().next();
        d.findViewById(R.id.ll_operation_share).performClick();
        // Position 0 opens StoryDetailShareActivity. There the share button opens a dialog whose
        // QQ entry hands over the picture. The record's type is story_shotimg, and thridImage
        // holds an uploaded image path.
        pick(0);
        StoryDetailShareActivity image = Robolectric.buildActivity(StoryDetailShareActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        assertEquals("长夜", text(image, R.id.tv_share_title));
        int before = ShareAction.SHARED.size();
        image.findViewById(R.id.ll_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_qq).performClick();
        waitLong(() -> counted().size() == 1);

        ShareAction shared = ShareAction.SHARED.get(before);
        assertEquals(SHARE_MEDIA.QQ, shared.getPlatform());
        picture(shared);
        assertEquals(List.of("QQ " + tid), counted());
        JSONObject data = JSON.parseObject(Backend.store().records("share").values().iterator().next().getString("share_data"));
        assertEquals("story_shotimg", data.getString("type"));
        assertTrue(data.getString("thridImage").contains("/oss/image/"));
    }

    /** A comment's screenshot goes to Weibo and is counted; a picture the platform can't read fails and is not. */
    @Test
    public void aCommentIsSharedAsAScreenshotAndAFailedShareIsNotCounted() {
        StoryDetailsActivity d = aReaderOpens("晚风");
        String tid = Backend.store().records("story").keySet().iterator().next();
        // The comment is sent, and item 1 of its menu starts StoryShareActivity after a delay,
        // which is why waitLong is used.
        d.findViewById(R.id.ll_operation_remarks).performClick();
        StoryCommentsTest.send(d, "写得真好");
        StoryCommentsTest.commentMenu(d, "写得真好", 1);
        waitLong(() -> shadowOf(d).peekNextStartedActivity() != null);
        StoryShareActivity shot = Robolectric.buildActivity(StoryShareActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        int before = ShareAction.SHARED.size();
        shot.findViewById(R.id.ll_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_weixin).performClick();
        waitFor(() -> counted().size() == 1);
        File file = picture(ShareAction.SHARED.get(before));
        assertEquals(List.of("WEIXIN " + tid), counted());

        // Deleting the picture file makes the next share to 朋友圈 fail with a toast. idle() then
        // runs any pending work, so the final count would show a late record. The count stays at
        // one.
        assertTrue(file.delete());
        shot.findViewById(R.id.ll_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_circle).performClick();
        waitFor(() -> "朋友圈 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertEquals(1, counted().size());
    }

    /**
     * This takes any Activity, so the same helper reads labels on the detail page, the share
     * screens and the note screen.
     */
    static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
