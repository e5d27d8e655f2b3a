/*
 * Checks the story page against the in-process backend. open builds the page from a story's tid
 * and its post's pid, and text reads a label. Each test acts through clicks, then polls with
 * waitFor until the screen or Backend.store() shows the outcome. open and text are package-level
 * statics, and the sharing tests reuse open.
 */
package com.lorvavo.xygs.activity.story;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.center.DetailPraiseActivity;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static com.lorvavo.xygs.activity.story.StoryCommentsTest.row;
import static com.lorvavo.xygs.fragment.StoryFeedsTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoryDetailsTest extends AppTestBase {

    /**
     * The intent carries the two ids the page loads by. setup() takes the activity through create,
     * start and resume, so its views exist when this returns. The content the page fetches shows
     * up later, which is why every caller waits for a label before asserting.
     */
    static StoryDetailsActivity open(android.content.Context app, JSONObject story) {
        Intent intent = new Intent(app, StoryDetailsActivity.class);
        intent.putExtra("tid", story.getString("tid"));
        intent.putExtra("pid", story.getJSONObject("post").getString("pid"));
        return Robolectric.buildActivity(StoryDetailsActivity.class, intent).setup().get();
    }

    /**
     * The cast throws ClassCastException if id is not a TextView. The text can still be empty when
     * the page has not finished loading.
     */
    static String text(StoryDetailsActivity d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void aReaderSeesTheStoryThroughItsPageAndFollowsPraisesAndCollects() throws Exception {
        JSONObject author = signUp("13800000201", "pw");
        JSONObject story = publish(author.getString("token"), "雨夜");
        signUp("13800000202", "pw");

        // The read count is 1 after this first open and 2 after the second open below, so each
        // opening of the page counts one read.
        StoryDetailsActivity d = open(app, story);
        waitFor(() -> "雨夜".equals(text(d, R.id.tv_story_title)));
        assertEquals("用户0201", text(d, R.id.tv_username));
        assertEquals("生活", text(d, R.id.tv_story_tag));
        assertEquals("1", text(d, R.id.tv_read_count));

        // The body is not set on a view. The WebView loads a bundled HTML asset that pulls the
        // body through the JavaScript interface registered as control. Both ends are checked: the
        // bridge returns the body, and the asset calls control.getContent().
        WebView page = d.findViewById(R.id.webView);
        assertEquals("file:///android_asset/android-details2.html", shadowOf(page).getLastLoadedUrl());
        StoryDetailsActivity.JsInteration bridge = (StoryDetailsActivity.JsInteration) shadowOf(page).getJavascriptInterface("control");
        assertEquals("<p>雨夜的正文</p>", bridge.getContent());
        try (InputStream asset = app.getAssets().open("android-details2.html")) {
            assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("control.getContent()"));
        }

        // Each tap makes a backend call, and the label changes only when the answer arrives.
        // Waiting on the label keeps the next tap and the assertions from racing that answer.
        d.findViewById(R.id.btn_story_focus).performClick();
        waitFor(() -> "已关注".equals(text(d, R.id.btn_story_focus)));
        d.findViewById(R.id.ll_operation_praise).performClick();
        waitFor(() -> "赏咸鱼 1".equals(text(d, R.id.tv_praise)));
        // Praising fills the praise count and also reveals the praise row.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_praise).getVisibility());
        d.findViewById(R.id.ll_operation_collect).performClick();
        waitFor(() -> "收藏 1".equals(text(d, R.id.tv_collect)));

        // A new page for the same story has to rebuild focus, praise and collect state from the
        // backend, because it shares no views with the first page.
        StoryDetailsActivity again = open(app, story);
        waitFor(() -> "赏咸鱼 1".equals(text(again, R.id.tv_praise)));
        assertEquals("已关注", text(again, R.id.btn_story_focus));
        assertEquals("收藏 1", text(again, R.id.tv_collect));
        assertEquals("2", text(again, R.id.tv_read_count));
        // Focusing, praising, collecting and the two opens together leave exactly one notice of
        // type REC in the store.
        assertEquals(1, Backend.store().records("notice").values().stream()
                .filter(n -> "REC".equals(n.getString("message_type"))).count());
    }

    @Test
    public void theAuthorsMenuShowsAPrivateStoryToAllEditsAndDeletesIt() {
        // The first account's signUp answer is wrapped as a code "0" answer, so signIn can switch
        // to that account at the end.
        JSONObject login = new JSONObject();
        login.put("code", "0");
        login.put("data", signUp("13800000211", "pw"));
        String token = signUp("13800000212", "pw").getString("token");
        // display "3" makes the story private. That is why the menu offers 设为公开, and why the
        // stored display becomes 1 after the menu item is tapped.
        JSONObject story = post("/story/add", "{\"title\":\"私房话\",\"content\":\"<p>只给自己</p>\",\"display\":\"3\"}", token)
                .getJSONObject("data");
        String tid = story.getString("tid");

        StoryDetailsActivity d = open(app, story);
        waitFor(() -> "私房话".equals(text(d, R.id.tv_story_title)));
        // The more menu is reopened before each action, and ShadowDialog.getLatestDialog() returns
        // the dialog shown most recently.
        d.findViewById(R.id.rl_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("设为公开", ((TextView) menu.findViewById(R.id.tv_menu4)).getText().toString());
        menu.findViewById(R.id.ll_menu4_group).performClick();
        waitFor(() -> Backend.store().records("story").get(tid).getIntValue("display") == 1);

        d.findViewById(R.id.rl_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu2_group).performClick();
        // The edit entry starts DeployStoryActivity with the whole story as a serializable
        // StoryBean extra named story.
        Intent edit = shadowOf(d).getNextStartedActivity();
        assertEquals(DeployStoryActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("<p>只给自己</p>", ((StoryBean) edit.getSerializableExtra("story")).getContent());

        d.findViewById(R.id.rl_more).performClick();
        menu = ShadowDialog.getLatestDialog();
        assertEquals("删除", ((TextView) menu.findViewById(R.id.tv_menu3)).getText().toString());
        // Delete opens a second, confirming dialog. The page finishes and the record leaves the
        // store only after btn_confirm is tapped.
        menu.findViewById(R.id.ll_menu3_group).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(d::isFinishing);
        assertNull(Backend.store().records("story").get(tid));

        // As the other account, opening the deleted story shows the state view with the deleted
        // message, and the more button is hidden.
        signIn(login);
        StoryDetailsActivity gone = open(app, story);
        waitFor(() -> text(gone, R.id.tv_state).contains("内容已被作者删除"));
        assertEquals(View.VISIBLE, gone.findViewById(R.id.ll_state_view).getVisibility());
        assertEquals(View.GONE, gone.findViewById(R.id.rl_more).getVisibility());
    }

    @Test
    public void fivePraisersShowWithAMoreAvatarThatListsThemAll() {
        JSONObject story = publish(signUp("13800000221", "pw").getString("token"), "人气故事");
        // i runs from 2 to 6, so five new accounts each recommend the story once, and the praise
        // label reads 5.
        for (int i = 2; i <= 6; i++) {
            post("/story/recommend", "{\"tid\":\"" + story.getString("tid") + "\"}", signUp("1380000022" + i, "pw").getString("token"));
        }
        StoryDetailsActivity d = open(app, story);
        waitFor(() -> "赏咸鱼 5".equals(text(d, R.id.tv_praise)));
        RecyclerView avatars = d.findViewById(R.id.rv_praise);
        // idle() lets the RecyclerView lay out, so view holders exist. Without it,
        // findViewHolderForAdapterPosition can return null and the tap throws.
        idle();
        // Six adapter items are five avatars plus the more entry at position 5. Tapping position 5
        // opens the full list of praisers.
        assertEquals("five avatars and the more button", 6, avatars.getAdapter().getItemCount());
        avatars.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent all = shadowOf(d).getNextStartedActivity();
        assertEquals(DetailPraiseActivity.class.getName(), all.getComponent().getClassName());

        DetailPraiseActivity praisers = Robolectric.buildActivity(DetailPraiseActivity.class, all).setup().get();
        ViewGroup rows = praisers.findViewById(R.id.rv_data);
        // row, from StoryCommentsTest, finds the row showing a given username. Seeing the first
        // praiser means the list has loaded. The last praiser's row then shows the summary for an
        // account with no stories and no 咸鱼.
        waitFor(() -> row(rows, R.id.tv_username, "用户0222") != null);
        assertEquals("发布了0个故事，获得0咸鱼", ((TextView) row(rows, R.id.tv_username, "用户0226").findViewById(R.id.tv_desc)).getText().toString());
    }
}
