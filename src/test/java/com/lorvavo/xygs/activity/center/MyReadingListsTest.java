/*
 * Builds the Me-tab reading lists from a second user's actions, then checks both sides. One side
 * is what b read lately; the other is who read a's story and note. The tests also cover who
 * listened to a's world-end audio and who liked a's story, with follow-back from the likes list.
 * read opens a details screen with the tid and the pid stored in the backend record. Acting as a
 * after b's actions switches which user the lists belong to.
 */
package com.lorvavo.xygs.activity.center;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.note.NoteDetailsActivity;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.fragment.PeopleCenterWordEndFrgment;
import com.lorvavo.xygs.fragment.WorldEndFragmentTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Most read, recently viewed and likes received, made by another user reading and praising. */
public class MyReadingListsTest extends CentreTestBase {

    /** Opens a story's or a note's details screen (kind "story" or "note"). */
    private void read(Class<? extends Activity> screen, String kind, String tid) {
        // Both the tid and the stored record's pid are needed. An unknown tid makes the record
        // lookup return null.
        open(screen, new Intent(app, screen).putExtra("tid", tid).putExtra("pid", Backend.store().records(kind).get(tid).getString("pid")));
    }

    @Test
    public void myReadersAndWhatIReadLately() {
        JSONObject a = signUp("13800000301", "secret1");
        String tid = story(a, "雨夜");
        String note = MyNoteActivityTest.note(a, "湖边的小记");
        JSONObject b = signUp("13800000302", "secret2");
        read(StoryDetailsActivity.class, "story", tid);
        read(NoteDetailsActivity.class, "note", note);
        // Opening the two details screens as b produces exactly two view records.
        waitFor(() -> Backend.store().records("view").size() == 2);

        MyCurrentReadActivity lately = fromMeTab(R.id.ll_read_lately, MyCurrentReadActivity.class);
        waitForText(lately, "雨夜");
        tap(lately.getWindow().getDecorView(), "雨夜");
        // Tapping the recent-read row starts StoryDetailsActivity for that tid rather than opening
        // it in place.
        Intent details = shadowOf(lately).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(tid, details.getStringExtra("tid"));

        as(a);
        MyReadActivity readers = fromMeTab(R.id.ll_my_read, MyReadActivity.class);
        // The readers list words a story read as "阅读了您的故事《雨夜》" and a note read as "阅读了您的小记："
        // followed by the note text.
        waitForText(readers, "阅读了您的故事《雨夜》");
        assertTrue(texts(readers).contains("阅读了您的小记：湖边的小记"));
        assertTrue(texts(readers).contains(b.getString("username")));
    }

    @Test
    public void whoListenedToMyWorldEndPostOnMyPage() {
        JSONObject a = signUp("13800000305", "secret5");
        // a publishes a 30-second world-end audio that b then plays from a's home page.
        WorldEndFragmentTest.publish(a, 30);
        JSONObject b = signUp("13800000306", "secret6");
        MyHomePageActivity page = open(MyHomePageActivity.class, new Intent(app, MyHomePageActivity.class).putExtra("uid", a.getString("uid")));
        Fragment posts = null;
        // The loop leaves posts set to the last PeopleCenterWordEndFrgment among the page's
        // fragments.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            posts = f instanceof PeopleCenterWordEndFrgment ? f : posts;
        }
        View tab = posts.getView();
        // content_view exists only once the post list has loaded a row.
        waitFor(() -> tab.findViewById(R.id.content_view) != null);
        // Tapping the row plays the audio, which is recorded as a view by b.
        tap(tab.findViewById(R.id.content_view));
        waitFor(() -> !Backend.store().records("view").isEmpty());

        as(a);
        MyListenActivity listeners = fromMeTab(R.id.ll_my_listen, MyListenActivity.class);
        waitForText(listeners, b.getString("username"));
        assertTrue(texts(listeners).contains("发布的语音故事"));
    }

    @Test
    public void theLikesIReceivedAndFollowingTheGiverBack() {
        JSONObject a = signUp("13800000303", "secret3");
        String tid = story(a, "晴天");
        JSONObject b = signUp("13800000304", "secret4");
        // A recommend with an empty pid counts as a like, shown as "赏了一条咸鱼给您的故事 《晴天》".
        call(b, "/story/recommend", "tid", tid, "pid", "");

        as(a);
        MyPraiseActivity likes = fromMeTab(R.id.ll_my_praise, MyPraiseActivity.class);
        waitForText(likes, "赏了一条咸鱼给您的故事 《晴天》");
        tap(likes.getWindow().getDecorView(), "+ 关注");
        // Following back from the likes row stores a follow keyed a>b.
        waitFor(() -> Backend.store().records("follow").containsKey(a.getString("uid") + ">" + b.getString("uid")));
    }
}
