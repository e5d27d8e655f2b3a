/*
 * Tests comments on a story's details screen and on the comment-list screen. The first test has a
 * follower comment from the follow feed, the author reply and praise, and the follower delete the
 * comment; the second has the list screen take a comment and then a reply to it. The helpers row,
 * send and commentMenu drive the comment rows, the remark bar and the per-comment menu, and login
 * wraps a user record as the answer signIn takes. row is public and static so other tests can
 * reuse it. Switching accounts goes through signIn(login(user)) before reopening the story.
 */
package com.lorvavo.xygs.activity.story;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.fragment.StoryFollowFragment;
import com.lorvavo.xygs.testing.AppTestBase;
import com.lorvavo.xygs.testing.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.lorvavo.xygs.activity.story.StoryDetailsTest.open;
import static com.lorvavo.xygs.activity.story.StoryDetailsTest.text;
import static com.lorvavo.xygs.fragment.StoryFeedsTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StoryCommentsTest extends AppTestBase {

    /**
     * The row of a list, scrolled to its end, that shows this text in the view with this id, or
     * null; the details screen's header (with its best comments) is no row.
     */
    public static View row(ViewGroup list, int id, String text) {
        // The list must be a RecyclerView; only rows it has laid out are searched.
        RecyclerView rows = (RecyclerView) list;
        // Scrolling to the last item and idling lays that row out, so the newest comment can be
        // found; rows scrolled off the screen may be missed.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The header holds the best comments in its own list; skipping it keeps a best comment
            // from matching instead of the real row.
            if (list.getChildAt(i).findViewById(R.id.rv_hot_remarks) != null) {
                continue;
            }
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static JSONObject login(JSONObject data) {
        // The answer has code "0" and the user record under data, in the shape signIn takes.
        JSONObject login = new JSONObject();
        login.put("code", "0");
        login.put("data", data);
        return login;
    }

    /** Writes in the remark bar the screen opened and sends it. */
    static void send(StoryDetailsActivity d, String words) {
        View bar = d.findViewById(R.id.pinglun);
        // The bar must already be open; for example, on the details screen tapping
        // ll_operation_remarks opens it.
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((EditText) bar.findViewById(R.id.tv_remark)).setText(words);
        bar.findViewById(R.id.btn_remark_submit).performClick();
    }

    /** Taps the comment with these words and picks an entry of the menu it opens. */
    static void commentMenu(StoryDetailsActivity d, String words, int entry) {
        // Entries are positions in the menu: these tests use 0 to reply and 3 to delete.
        ViewGroup comments = d.findViewById(R.id.rv_data);
        waitFor(() -> row(comments, R.id.tv_remarks_content, words) != null);
        Screens.tap(row(comments, R.id.tv_remarks_content, words));
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        Screens.tap(menu.findViewHolderForAdapterPosition(entry).itemView);
    }

    @Test
    public void aFollowerCommentsFromTheFollowFeedTheAuthorRepliesAndPraisesAndTheFollowerDeletesIt() {
        JSONObject author = signUp("13800000301", "pw");
        JSONObject story = publish(author.getString("token"), "雨夜");
        JSONObject reader = signUp("13800000302", "pw");
        // Following the author puts the story in the reader's follow feed.
        post("/user/followop", "{\"follow_uid\":\"" + author.getString("uid") + "\"}", reader.getString("token"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.story_pager)).setCurrentItem(2);
        // The follow fragment is looked up among the child fragments of the first main tab after
        // the story pager moves to page 2.
        Fragment follow = main.getSupportFragmentManager().findFragmentByTag("tab0").getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof StoryFollowFragment).findFirst().get();
        ViewGroup feed = follow.getView().findViewById(R.id.rv_data);
        waitFor(() -> row(feed, R.id.tv_story_title, "雨夜") != null);
        row(feed, R.id.tv_story_title, "雨夜").performClick();
        StoryDetailsActivity d = Robolectric.buildActivity(StoryDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "雨夜".equals(text(d, R.id.tv_story_title)));
        d.findViewById(R.id.ll_operation_remarks).performClick();
        send(d, "写得真好");
        // The count label reads "评论 1" once the comment is stored.
        waitFor(() -> "评论 1".equals(text(d, R.id.tv_remarks)));
        waitFor(() -> row(d.findViewById(R.id.rv_data), R.id.tv_remarks_content, "写得真好") != null);
        View inFeed = row(feed, R.id.tv_story_title, "雨夜");
        // The feed, still open behind the details screen, also raises its comment count to 1.
        assertEquals("1", ((TextView) inFeed.findViewById(R.id.tv_remarks_num)).getText().toString());

        signIn(login(author));
        StoryDetailsActivity mine = open(app, story);
        commentMenu(mine, "写得真好", 0);
        // Reply mode puts the commenter's name in the hint; the account 13800000302 appears as
        // 用户0302.
        assertEquals("回复 用户0302", ((EditText) mine.findViewById(R.id.tv_remark)).getHint().toString());
        send(mine, "谢谢");
        ViewGroup comments = mine.findViewById(R.id.rv_data);
        waitFor(() -> row(comments, R.id.tv_remarks_content, "谢谢") != null);
        View reply = row(comments, R.id.tv_remarks_content, "谢谢");
        // The reply shows the quoted comment as name：content.
        assertEquals("用户0302：写得真好", ((TextView) reply.findViewById(R.id.tv_remarks_object)).getText().toString());
        row(comments, R.id.tv_remarks_content, "写得真好").findViewById(R.id.ll_praise_1).performClick();
        waitFor(() -> "1".equals(((TextView) row(comments, R.id.tv_remarks_content, "写得真好")
                .findViewById(R.id.tv_praise_num)).getText().toString()));
        // The reader gets two notices: one for the reply and one for the praise.
        assertEquals(2, Backend.store().records("notice").values().stream()
                .filter(n -> n.getString("to_uid").equals(reader.getString("uid"))).count());

        signIn(login(reader));
        StoryDetailsActivity again = open(app, story);
        // The reader deletes their own comment; the author's reply is the only stored comment
        // left.
        commentMenu(again, "写得真好", 3);
        waitFor(() -> row(again.findViewById(R.id.rv_data), R.id.tv_remarks_content, "写得真好") == null);
        assertEquals(1, Backend.store().records("comment").size());
    }

    @Test
    public void theCommentListScreenTakesACommentAndAReplyToIt() {
        JSONObject story = publish(signUp("13800000311", "pw").getString("token"), "雨夜");
        signUp("13800000312", "pw");
        ActivityController<StoryRemarkActivity> screen = Robolectric.buildActivity(StoryRemarkActivity.class,
                new Intent(app, StoryRemarkActivity.class).putExtra("tid", story.getString("tid"))).setup();
        // While it is open, replies from any comment list go to this screen.
        try {
            replyOnTheCommentList(screen.get());
        } finally {
            // Tearing down in finally means a failed assertion still leaves no list screen open to
            // catch replies in later tests.
            screen.pause().stop().destroy();
        }
    }

    private void replyOnTheCommentList(StoryRemarkActivity list) {
        ViewGroup comments = list.findViewById(R.id.rv_data);
        // The "all comments" label stays hidden while the story has no comments, so this waits for
        // the empty list to load.
        waitFor(() -> list.findViewById(R.id.tv_all_remarks).getVisibility() == View.GONE);
        list.findViewById(R.id.tv_remark).performClick();
        View bar = list.findViewById(R.id.pinglun);
        ((EditText) bar.findViewById(R.id.tv_remark)).setText("第一");
        bar.findViewById(R.id.btn_remark_submit).performClick();
        waitFor(() -> "全部评论(1)".equals(((TextView) list.findViewById(R.id.tv_all_remarks)).getText().toString()));

        // Tapping the comment opens its menu, and entry 0 switches the bar to reply mode.
        row(comments, R.id.tv_remarks_content, "第一").performClick();
        idle();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Advancing 500 ms lets the delayed switch to reply mode run before the hint is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("回复 用户0312", ((EditText) bar.findViewById(R.id.tv_remark)).getHint().toString());
        ((EditText) bar.findViewById(R.id.tv_remark)).setText("第二");
        bar.findViewById(R.id.btn_remark_submit).performClick();
        waitFor(() -> "全部评论(2)".equals(((TextView) list.findViewById(R.id.tv_all_remarks)).getText().toString()));
        // The reply row names the comment it answers.
        assertEquals("用户0312：第一", ((TextView) row(comments, R.id.tv_remarks_content, "第二")
                .findViewById(R.id.tv_remarks_object)).getText().toString());
    }
}
