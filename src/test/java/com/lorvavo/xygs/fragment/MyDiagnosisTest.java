/*
 * Tests the "my diagnoses" screen, whose pages list the diagnoses a user wrote and those received
 * on their stories. Data is created through backend calls (signUp, publish, diagnose) before any
 * screen starts, and the UI is then polled with waitFor, row and text. The tests cover counts,
 * praise and favourite, the author's attitude, sharing and deleting from the long-press menu, and
 * where a tap leads before and after the story is deleted. They also cover a refresh after that
 * deletion, and leaving while a share card is drawn, which must cause no crash and open nothing.
 */
package com.lorvavo.xygs.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseuilibrary.ui.BaseListFragment;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.center.MyDiagnosisActivity;
import com.lorvavo.xygs.activity.story.LookDiagnosisActivity;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.testing.DiagnosisTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyDiagnosisTest extends DiagnosisTestBase {

    /** The tab 我的诊断 shows. */
    static View shown(MyDiagnosisActivity page) {
        // Returns the view of the first fragment that is not hidden, so the result is correct only
        // while exactly one page is visible; if every page is hidden it throws.
        for (Fragment tab : page.getSupportFragmentManager().getFragments()) {
            if (!tab.isHidden()) {
                return tab.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** Opens 我的诊断 from the "我" tab of the main page. */
    MyDiagnosisActivity openMyDiagnoses() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // idle lets the "me" tab be built before its diagnosis entry is looked up.
        main.findViewById(R.id.tv_tab_me).performClick();
        idle();
        main.findViewById(R.id.ll_diagnosis).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MyDiagnosisActivity.class.getName(), opened.getComponent().getClassName());
        // The intent is started only after checking that it targets this screen.
        return start(MyDiagnosisActivity.class, opened);
    }

    @Test
    public void myWrittenAndReceivedDiagnoses() {
        JSONObject author = signUp("13800000811", "pw");
        JSONObject story = publish(author.getString("token"), "雨夜");
        JSONObject writer = signUp("13800000812", "pw");
        // diagnose returns the diagnosis's pid, which keys it in the backend store.
        String pid = diagnose(writer.getString("token"), story, "节奏太慢");

        MyDiagnosisActivity my = openMyDiagnoses();
        View page = my.getWindow().getDecorView();
        // The list and the counts may load at different times, so both are waited for.
        waitFor(() -> row(page, 0) != null && "1".equals(text(page, R.id.tv_diagnosis_postnum)));
        assertEquals("0", text(page, R.id.tv_diagnosis_getnum));
        assertEquals("节奏太慢", text(row(page, 0), R.id.tv_diagnosis_content));
        assertEquals("雨夜", text(row(page, 0), R.id.tv_story_title));
        assertEquals("文章作者暂未表态", text(row(page, 0), R.id.tv_attitude_dec));
        tap(row(page, 0).findViewById(R.id.ll_praise));
        waitFor(() -> "1".equals(text(row(page, 0), R.id.tv_praise_num)));
        tap(row(page, 0).findViewById(R.id.ll_collect));
        waitFor(() -> "1".equals(text(row(page, 0), R.id.tv_collect_num)));
        // Praise is keyed uid>POST>pid and favourite uid>DIAGNOSIS>pid.
        assertTrue(Backend.store().records("praise").containsKey(writer.getString("uid") + ">POST>" + pid));
        assertTrue(Backend.store().records("favorite").containsKey(writer.getString("uid") + ">DIAGNOSIS>" + pid));

        // Switches the session to the story's author for the received page.
        as(author);
        Intent opened = new Intent(app, MyDiagnosisActivity.class);
        MyDiagnosisActivity received = start(MyDiagnosisActivity.class, opened);
        // ll_two switches to the received page; idle lets the switch settle before shown picks the
        // visible one.
        received.findViewById(R.id.ll_two).performClick();
        idle();
        View mine = shown(received);
        waitFor(() -> row(mine, 0) != null && "1".equals(text(received.getWindow().getDecorView(), R.id.tv_diagnosis_getnum)));
        // The attitude buttons show while the author has not yet answered.
        assertEquals(View.VISIBLE, row(mine, 0).findViewById(R.id.ll_self_diagnosis).getVisibility());
        tap(row(mine, 0).findViewById(R.id.tv_attitude_convinced));
        waitFor(() -> "服气".equals(text(row(mine, 0), R.id.tv_attitude)));
        // After choosing 服气 the buttons are hidden and the attitude is stored on the diagnosis
        // record.
        assertEquals(View.GONE, row(mine, 0).findViewById(R.id.ll_self_diagnosis).getVisibility());
        assertEquals("服气", Backend.store().records("diagnosis").get(pid).getString("diagnosis_attitude"));

        as(writer);
        // The same intent reopens the screen for the writer, who now sees the author's attitude.
        MyDiagnosisActivity written = start(MyDiagnosisActivity.class, opened);
        View again = written.getWindow().getDecorView();
        waitFor(() -> row(again, 0) != null);
        assertEquals("服气", text(row(again, 0), R.id.tv_attitude));
        row(again, 0).findViewById(R.id.rl_diagnosis_content).performLongClick();
        pause();
        choose("分享");
        waitFor(() -> shadowOf(written).peekNextStartedActivity() != null);
        // The share screen receives a ShareBean of type remarks_diagnosis carrying the pid and an
        // http thumbnail.
        ShareBean card = (ShareBean) shadowOf(written).getNextStartedActivity().getSerializableExtra("shareBean");
        assertEquals("remarks_diagnosis", card.getType());
        assertEquals(pid, card.getPid());
        assertTrue(card.getThridImage().startsWith("http"));
        // A second long-press reopens the menu, this time to delete.
        row(again, 0).findViewById(R.id.rl_diagnosis_content).performLongClick();
        pause();
        choose("删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The written count drops to 0 and the row disappears, and the store no longer holds the
        // pid under "comment".
        waitFor(() -> "0".equals(text(again, R.id.tv_diagnosis_postnum)));
        assertNull(row(again, 0));
        assertFalse(Backend.store().records("comment").containsKey(pid));
    }

    @Test
    public void aDiagnosisInMyListOpensItsStoryOrItselfOnceTheStoryIsGone() {
        JSONObject author = signUp("13800000813", "pw");
        JSONObject story = publish(author.getString("token"), "雨夜");
        JSONObject writer = signUp("13800000814", "pw");
        diagnose(writer.getString("token"), story, "节奏太慢");
        MyDiagnosisActivity my = start(MyDiagnosisActivity.class, new Intent(app, MyDiagnosisActivity.class));
        View page = my.getWindow().getDecorView();
        waitFor(() -> row(page, 0) != null);

        // While the story exists, tapping the diagnosis opens the story itself by its tid.
        row(page, 0).findViewById(R.id.rl_diagnosis_content).performClick();
        waitFor(() -> shadowOf(my).peekNextStartedActivity() != null);
        Intent story1 = shadowOf(my).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), story1.getComponent().getClassName());
        assertEquals(story.getString("tid"), story1.getStringExtra("tid"));

        deleteStory(author, story);
        // A new screen instance reloads the list after the deletion.
        MyDiagnosisActivity later = start(MyDiagnosisActivity.class, new Intent(app, MyDiagnosisActivity.class));
        View again = later.getWindow().getDecorView();
        waitFor(() -> row(again, 0) != null);
        row(again, 0).findViewById(R.id.rl_diagnosis_content).performClick();
        waitFor(() -> shadowOf(later).peekNextStartedActivity() != null);
        Intent alone = shadowOf(later).getNextStartedActivity();
        assertEquals(LookDiagnosisActivity.class.getName(), alone.getComponent().getClassName());
        LookDiagnosisActivity look = start(LookDiagnosisActivity.class, alone);
        // Opened alone, the diagnosis shows the deleted-content text and hides the attitude area.
        waitFor(() -> "内容已被作者删除".equals(text(look.getWindow().getDecorView(), R.id.tv_diagnosis_content)));
        assertEquals(View.GONE, look.findViewById(R.id.ll_attitude).getVisibility());
    }

    /** Refreshed after its story is deleted, a diagnosis shows no story and its story's author area opens nothing. */
    @Test
    public void theStoryAuthorAreaOfADiagnosisWhoseStoryIsGoneOpensNothing() {
        JSONObject author = signUp("13800000815", "pw");
        JSONObject story = publish(author.getString("token"), "雨夜");
        JSONObject writer = signUp("13800000816", "pw");
        diagnose(writer.getString("token"), story, "节奏太慢");
        MyDiagnosisActivity my = start(MyDiagnosisActivity.class, new Intent(app, MyDiagnosisActivity.class));
        View page = my.getWindow().getDecorView();
        // Waits until the row is drawn with its story title, so the change below can be observed.
        waitFor(() -> row(page, 0) != null && "雨夜".equals(text(row(page, 0), R.id.tv_story_title)));
        deleteStory(author, story);
        ((BaseListFragment) my.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        waitFor(() -> !row(page, 0).findViewById(R.id.tv_story_title).isShown());

        row(page, 0).findViewById(R.id.rl_goto_center1).performClick();
        // Nothing is started, not even a null intent's target.
        assertNull(shadowOf(my).getNextStartedActivity());
    }

    /** Left while the card of a received diagnosis is still being drawn, the page stops drawing it. */
    @Test
    public void leavingWhileAShareCardIsDrawn() throws InterruptedException {
        // A thread-safe list, because uncaught exceptions can arrive from background threads.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Catches crashes from any thread in place of the default handler, which would otherwise
        // end the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        JSONObject author = signUp("13800000817", "pw");
        JSONObject story = publish(author.getString("token"), "雨夜");
        diagnose(signUp("13800000818", "pw").getString("token"), story, "节奏太慢");
        as(author);
        ActivityController<MyDiagnosisActivity> received = Robolectric.buildActivity(MyDiagnosisActivity.class,
                new Intent(app, MyDiagnosisActivity.class)).setup();
        received.get().findViewById(R.id.ll_two).performClick();
        idle();
        View mine = shown(received.get());
        waitFor(() -> row(mine, 0) != null);
        row(mine, 0).findViewById(R.id.rl_diagnosis_content).performLongClick();
        pause();
        choose("分享");
        // Destroyed right after 分享 is chosen, while the card is still being drawn.
        received.pause().stop().destroy();
        try {
            // Gives the card drawing real time to finish or fail before the checks.
            Thread.sleep(2500);
            waitForAnswers();
        } finally {
            // The previous handler comes back even if waiting throws, so later tests are not
            // affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing with an empty list prints any caught exceptions if it fails.
        assertEquals(List.of(), crashes);
        // The destroyed page must not go on to open the share screen.
        assertNull(shadowOf(received.get()).getNextStartedActivity());
    }

    /** The author deletes the story. */
    private static void deleteStory(JSONObject author, JSONObject story) {
        // Sends the story's tid and its post's pid with display and status set to -1.
        post("/xiaoji/delete", "{\"tid\":\"" + story.getString("tid") + "\",\"pid\":\"" + story.getJSONObject("post").getString("pid")
                + "\",\"display\":\"-1\",\"status\":\"-1\"}", author.getString("token"));
    }
}
