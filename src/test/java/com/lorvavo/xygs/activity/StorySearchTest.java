/*
 * Runs story search end to end against the in-process Backend. The helpers type a keyword, follow
 * the started intent from the search home screen to the result screen, and read the visible texts
 * of list rows. The scenarios set up users, stories and a collection directly through HTTP-style
 * posts or the store, then drive the screens. They check the hot keywords, the results, following
 * authors and collecting collections, commenting from a result, the search history, and a follow
 * that turns mutual and is passed back to the result screen as an activity result.
 */
package com.lorvavo.xygs.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.lorvavo.xygs.activity.story.StoryCommentsTest.row;
import static com.lorvavo.xygs.fragment.StoryFeedsTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StorySearchTest extends AppTestBase {

    /** Types a keyword in the search screen and presses the keyboard's search key; returns the result screen it opens. */
    static StorySearchResultActivity search(StorySearchHomeActivity home, String keyword) {
        EditText box = home.findViewById(R.id.et_condition);
        box.setText(keyword);
        // Sending IME_ACTION_SEARCH to the box stands in for the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Advances the main looper by 700 ms of simulated time, so that work the screen posts with
        // a delay in that span has run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent next = shadowOf(home).getNextStartedActivity();
        // The result screen receives the keyword in the "key" extra.
        assertEquals(keyword, next.getStringExtra("key"));
        return Robolectric.buildActivity(StorySearchResultActivity.class, next).setup().get();
    }

    /**
     * For each child currently attached to the list, appends the text of its view with this id,
     * followed by ';', if that view exists and is visible. Rows "山" and "海" give "山;海;", hidden or
     * missing views are skipped, and an empty list gives "".
     */
    static String texts(ViewGroup list, int id) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.getVisibility() == View.VISIBLE) {
                all.append(t.getText()).append(';');
            }
        }
        return all.toString();
    }

    @Test
    public void aSearchFindsStoriesAuthorsAndCollectionsToFollowCollectAndRead() {
        JSONObject a = signUp("13800000401", "pw");
        // Renaming the author to 听雨人 gives the related-author card a name that the keyword 雨
        // matches.
        post("/user/modify", "{\"username\":\"听雨人\"}", a.getString("token"));
        publish(a.getString("token"), "雨夜");
        JSONObject b = signUp("13800000402", "pw");
        publish(b.getString("token"), "晴天");
        // Only this search is made before the app opens, so 晴 should be the single hot keyword
        // checked below.
        post("/story/search", "{\"keyword\":\"晴\"}", b.getString("token"));
        JSONObject corpus = new JSONObject();
        // The collection is written straight into the store under b's uid with no stories. Its
        // name holds 雨, so it counts as the one related collection that tv_wenji_num shows.
        corpus.put("group_id", Backend.store().nextId());
        corpus.put("uid", b.getString("uid"));
        corpus.put("group_name", "雨季集");
        corpus.put("tids", new JSONArray());
        Backend.store().records("corpus").put(corpus.getString("group_id"), corpus);
        // This third account is the one the screens act as: the favourite is later looked up under
        // its uid.
        signUp("13800000403", "pw");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_story_search).performClick();
        StorySearchHomeActivity home = Robolectric.buildActivity(StorySearchHomeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup hot = home.findViewById(R.id.lv_search_hot);
        // The hot list fills asynchronously; exactly one entry is expected.
        waitFor(() -> hot.getChildCount() == 1);
        assertEquals("晴", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_fl_content)).getText().toString());

        StorySearchResultActivity result = search(home, "雨");
        ViewGroup list = result.findViewById(R.id.rv_data);
        // Of the two stories, only 雨夜 contains the keyword 雨, so the list must read exactly "雨夜;".
        waitFor(() -> texts(list, R.id.tv_title).equals("雨夜;"));
        RecyclerView authors = result.findViewById(R.id.rv_releated_author);
        View card = authors.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("听雨人", ((TextView) card.findViewById(R.id.story_hot_card_name)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_wenji_num)).getText().toString());

        card.findViewById(R.id.story_hot_card_btn).performClick();
        // The card's button text turns to 已关注 once the follow request has returned.
        waitFor(() -> "已关注".equals(((TextView) authors.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.story_hot_card_btn)).getText().toString()));

        result.findViewById(R.id.ll_releated_article).performClick();
        ActivityController<StoryReleatedcollectionofessaysActivity> collections = Robolectric.buildActivity(
                StoryReleatedcollectionofessaysActivity.class, shadowOf(result).getNextStartedActivity()).setup();
        ViewGroup groups = collections.get().findViewById(R.id.rv_data);
        waitFor(() -> row(groups, R.id.item_invite_diagnose_name, "雨季集") != null);
        row(groups, R.id.item_invite_diagnose_name, "雨季集").findViewById(R.id.tv_attention_normal).performClick();
        waitFor(() -> row(groups, R.id.item_invite_diagnose_name, "雨季集").findViewById(R.id.tv_attention_ed).getVisibility() == View.VISIBLE);
        // Favourites are keyed as follower uid, then ">CORPUS>", then the collection's group_id.
        assertNotNull(Backend.store().records("favorite").get(Backend.store().userByMobile("13800000403").uid
                + ">CORPUS>" + corpus.getString("group_id")));

        // A story opened from the results (no list to tell) takes a comment.
        row(list, R.id.tv_title, "雨夜").performClick();
        StoryDetailsActivity story = Robolectric.buildActivity(StoryDetailsActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        // The detail screen loads the story asynchronously; its title marks that it is ready.
        waitFor(() -> "雨夜".equals(((TextView) story.findViewById(R.id.tv_story_title)).getText().toString()));
        story.findViewById(R.id.ll_operation_remarks).performClick();
        ((EditText) story.findViewById(R.id.tv_remark)).setText("雨声好听");
        story.findViewById(R.id.btn_remark_submit).performClick();
        // The comment count label changes to "评论 1" after the single remark is submitted.
        waitFor(() -> "评论 1".equals(((TextView) story.findViewById(R.id.tv_remarks)).getText().toString()));
        idle();
    }

    @Test
    public void theSearchScreenKeepsItsHistoryNewestFirstWithoutRepeatsUntilCleared() {
        // No account is needed here, because only the locally kept history is exercised.
        StorySearchHomeActivity home = Robolectric.buildActivity(StorySearchHomeActivity.class).setup().get();
        search(home, "山");
        search(home, "海");
        // Searching 山 again moves it to the front instead of adding a second entry, so the history
        // reads "山;海;".
        search(home, "山");
        ViewGroup history = home.findViewById(R.id.rv_data);
        idle();
        assertEquals("山;海;", texts(history, R.id.tv_name));
        ((EditText) home.findViewById(R.id.et_condition)).setText("");
        ((EditText) home.findViewById(R.id.et_condition)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // An empty keyword starts no result screen.
        assertNull(shadowOf(home).getNextStartedActivity());

        // The row's ll_delete removes only that one entry.
        row(history, R.id.tv_name, "海").findViewById(R.id.ll_delete).performClick();
        idle();
        assertEquals("山;", texts(history, R.id.tv_name));

        // A fresh instance still shows "山;", so the history outlives the screen that wrote it.
        StorySearchHomeActivity again = Robolectric.buildActivity(StorySearchHomeActivity.class).setup().get();
        ViewGroup kept = again.findViewById(R.id.rv_data);
        idle();
        assertEquals("山;", texts(kept, R.id.tv_name));
        // The footer clears the whole history and then hides itself.
        again.footerView.performClick();
        idle();
        assertEquals("", texts(kept, R.id.tv_name));
        assertEquals(View.GONE, again.footerView.getVisibility());
    }

    @Test
    public void followingFromTheRelatedAuthorsTogglesAndBecomesMutual() {
        JSONObject a = signUp("13800000411", "pw");
        post("/user/modify", "{\"username\":\"听雨人\"}", a.getString("token"));
        publish(a.getString("token"), "雨夜");
        JSONObject c = signUp("13800000412", "pw");
        StorySearchResultActivity result = search(Robolectric.buildActivity(StorySearchHomeActivity.class).setup().get(), "雨");
        // The related-author section is shown, and its list filled, only after the results arrive.
        waitFor(() -> result.findViewById(R.id.ll_releated_author).getVisibility() == View.VISIBLE
                && ((RecyclerView) result.findViewById(R.id.rv_releated_author)).getChildCount() == 1);
        result.findViewById(R.id.ll_releated_author).performClick();
        StoryReleatedAuthorActivity authors = Robolectric.buildActivity(StoryReleatedAuthorActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        ViewGroup list = authors.findViewById(R.id.rv_data);
        waitFor(() -> row(list, R.id.item_invite_diagnose_name, "听雨人") != null);
        View author = row(list, R.id.item_invite_diagnose_name, "听雨人");
        // The description counts one published story and zero 咸鱼 received.
        assertEquals("发布1个故事，获得0条咸鱼", ((TextView) author.findViewById(R.id.item_invite_diagnose_desc)).getText().toString());

        // Follow, then tap the followed state again to unfollow; afterwards no follow record may
        // remain in the store.
        author.findViewById(R.id.tv_attention_normal).performClick();
        waitFor(() -> row(list, R.id.item_invite_diagnose_name, "听雨人").findViewById(R.id.tv_attention_ed).getVisibility() == View.VISIBLE);
        row(list, R.id.item_invite_diagnose_name, "听雨人").findViewById(R.id.tv_attention_ed).performClick();
        waitFor(() -> row(list, R.id.item_invite_diagnose_name, "听雨人").findViewById(R.id.tv_attention_normal).getVisibility() == View.VISIBLE);
        assertTrue(Backend.store().records("follow").isEmpty());

        // The author follows the viewing user through the backend, so the viewer's next follow
        // makes it mutual and shows tv_attention_two.
        post("/user/followop", "{\"follow_uid\":\"" + c.getString("uid") + "\"}", a.getString("token"));
        row(list, R.id.item_invite_diagnose_name, "听雨人").findViewById(R.id.tv_attention_normal).performClick();
        waitFor(() -> row(list, R.id.item_invite_diagnose_name, "听雨人").findViewById(R.id.tv_attention_two).getVisibility() == View.VISIBLE);

        authors.onBackPressed();
        // Robolectric does not route a finished activity's result on its own, so the test hands
        // the author list's result code and intent to the result screen, which then shows 互相关注 on
        // its card.
        shadowOf(result).receiveResult(shadowOf(result).getNextStartedActivityForResult().intent, shadowOf(authors).getResultCode(),
                shadowOf(authors).getResultIntent());
        RecyclerView cards = result.findViewById(R.id.rv_releated_author);
        idle();
        assertEquals("互相关注", ((TextView) cards.getChildAt(0).findViewById(R.id.story_hot_card_btn)).getText().toString());
    }
}
