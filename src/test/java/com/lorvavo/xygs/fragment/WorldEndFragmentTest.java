/*
 * Tests the World End tab: audio posts published through the backend, played in turn by
 * SoundService, a blocked author dropped, the long-press menu that offers report only on others'
 * posts, the signed-out prompt, and the announcements dot. The public static helpers reset the
 * shared statics and bind the service, publish posts, open the tab, and read its list, so other
 * tests can reuse them. Rows are counted past the list's header row.
 */
package com.lorvavo.xygs.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.baseuilibrary.BApplication;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.componentlibrary.view.ShowListDialog;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.story.ReportActivity;
import com.lorvavo.xygs.activity.world.NoticeActivity;
import com.lorvavo.xygs.service.SoundService;
import com.lorvavo.xygs.testing.AppTestBase;
import com.lorvavo.xygs.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class WorldEndFragmentTest extends AppTestBase {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts with an empty feed and a bound service.
        soundService(app);
    }

    /**
     * The feed lives in statics of SoundService and WorldEndFragment (a new backend numbers its posts
     * from the start again), and Robolectric binds the service only when told; a mute
     * another test left in BApplication is lifted.
     */
    public static void soundService(Application app) {
        SoundService.voiceList.clear();
        WorldEndFragment.takenIn.clear();
        BApplication.is_gag = 0;
        // Robolectric hands out this freshly set-up service's binder when the tab binds
        // SoundService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SoundService.class),
                Robolectric.setupService(SoundService.class).onBind(null));
    }

    /** Publishes a post of `seconds` through the backend, as the recording screen does. */
    public static void publish(JSONObject user, int seconds) {
        // The path depends only on the uid and the length, so two posts of the same length by one
        // user would share one media entry.
        String path = "https://api.storyservice.example/oss/radio/" + user.getString("uid") + "/" + seconds + ".wav";
        // Registers a duration in milliseconds for this source (30 s gives 30000), which lets the
        // playback finish after the clock moves on that far.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        post("/endofworld/add", "{\"uid\":\"" + user.getString("uid") + "\",\"audio_path\":\"" + path
                + "\",\"length\":\"" + seconds + "\"}", user.getString("token"));
    }

    /** Opens the main page on the World End tab; the tab's own view, as other tabs reuse its ids. */
    public static View worldTab() {
        // idle() lets the tab switch settle before the fragment's view is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_world).performClick();
        idle();
        // "tab2" is the tag MainActivity gives this tab.
        return main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
    }

    /** Lets a frame pass, so lists and dialogs lay out their rows. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps an item of the last list dialog (a progress dialog may have opened since). */
    public static void tapDialogItem(String label) {
        frame();
        // Taking the latest ShowListDialog, not the latest dialog, skips a progress dialog opened
        // after the menu.
        RecyclerView items = Screens.latest(ShowListDialog.class).findViewById(R.id.rv);
        for (int i = 0; i < items.getChildCount(); i++) {
            // contentEquals compares the label with the CharSequence getText returns, whatever its
            // type.
            if (label.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        // Fails the test when no row of the dialog has the label.
        throw new AssertionError("no " + label);
    }

    @Test
    public void theFeedPlaysPostsInTurnAndABlockedAuthorLeavesIt() {
        JSONObject a = signUp("13900000001", "pw1");
        publish(a, 30);
        JSONObject b = signUp("13900000002", "pw2");
        publish(b, 40);
        View tab = worldTab();
        RecyclerView rows = tab.findViewById(R.id.rv_data);
        // State 1 on the first post shows that playback has started.
        waitFor(() -> SoundService.voiceList.size() == 2 && SoundService.voiceList.get(0).getState() == 1);
        // Posts keep publishing order, so row 0 is a's and row 1 is b's 40-second post.
        assertEquals(a.getString("username"), text(rows, 0, R.id.tv_msg_uname));
        assertEquals("40\"", text(rows, 1, R.id.iv_msg_rel_time));

        // 31 s runs past a's 30 s clip, so a's post is marked heard (3) and b's starts (1).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("a's post was heard", 3, SoundService.voiceList.get(0).getState());
        assertEquals("b's plays next", 1, SoundService.voiceList.get(1).getState());

        // b signed up last and is signed in, so the long press on a's post opens the menu with the
        // block item.
        row(rows, 0).findViewById(R.id.ll_msg_content).performLongClick();
        tapDialogItem("屏蔽此用户");
        waitFor(() -> SoundService.voiceList.size() == 1);
        // After 4 s the feed has been fetched again, and the list shows only b's post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> count(rows) == 1);
        assertEquals("the feed, fetched again, leaves a out", b.getIntValue("uid"), SoundService.voiceList.get(0).getAuthor_id());
    }

    /** A post heard and dropped by the service's timers isn't taken in again while the backend still lists it. */
    @Test
    public void aPostThatLeftTheFeedStaysGone() {
        publish(signUp("13900000006", "pw6"), 8);
        worldTab();
        waitFor(() -> SoundService.voiceList.size() == 1 && SoundService.voiceList.get(0).getState() == 1);
        // 80 s covers 8 s of play, 60 s kept as heard and 5 s of goodbye, so the service drops the
        // post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
        // Three fetch rounds, each waiting for its answers and then 2 s on, show that the
        // backend's listing does not bring the post back.
        for (int fetch = 0; fetch < 3; fetch++) {
            waitForAnswers();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        waitForAnswers();
        assertEquals(0, SoundService.voiceList.size());
    }

    @Test
    public void onlyOthersPostsOfferToBlockOrReport() {
        JSONObject a = signUp("13900000004", "pw4");
        publish(a, 30);
        JSONObject b = signUp("13900000005", "pw5");
        publish(b, 40);
        View tab = worldTab();
        RecyclerView rows = tab.findViewById(R.id.rv_data);
        // frame() gives the rows time to lay out before the menu dialogs are compared.
        waitFor(() -> count(rows) == 2);
        frame();
        Dialog before = ShadowDialog.getLatestDialog();
        // Row 1 is b's own post, and b is signed in: the long press opens no dialog, so the latest
        // one is unchanged.
        row(rows, 1).findViewById(R.id.ll_msg_content).performLongClick();
        assertSame("no menu on one's own post", before, ShadowDialog.getLatestDialog());

        row(rows, 0).findViewById(R.id.ll_msg_content).performLongClick();
        tapDialogItem("举报");
        // The tab's context is MainActivity, whose next started intent is the report screen.
        Intent report = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("AUDIO", report.getStringExtra("type"));
        assertEquals(String.valueOf(SoundService.voiceList.get(0).getAudio_id()), report.getStringExtra("type_id"));
    }

    @Test
    public void signedOutTheTabAsksForALogin() {
        // No user signs up in this test, so the tab opens signed out.
        View tab = worldTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_no_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rl_blank_region).getVisibility());
        tab.findViewById(R.id.tv_goto_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf((Activity) tab.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void announcementsOpenFromTheTabAndTheirDotGoes() {
        signUp("13900000003", "pw3");
        View tab = worldTab();
        // The dot is lit when the tab opens with announcements still unseen.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_dot_red).getVisibility());
        tab.findViewById(R.id.img_right).performClick();
        Intent open = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), open.getComponent().getClassName());
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, open).setup().get();
        RecyclerView rows = notices.findViewById(R.id.rv_data);
        // Waits for the two announcements the notice screen loads.
        waitFor(() -> count(rows) == 2);
        idle();
        assertEquals("世界尽头上线啦", text(rows, 0, R.id.tv_notice_title));

        ((Activity) tab.getContext()).findViewById(R.id.tv_tab_me).performClick();
        idle();
        ((Activity) tab.getContext()).findViewById(R.id.tv_tab_world).performClick();
        idle();
        assertEquals(View.GONE, tab.findViewById(R.id.iv_dot_red).getVisibility());
    }

    /** Rows of the app's list, which has a header row before them. */
    public static int count(RecyclerView rows) {
        // getIAdapter is the wrapped adapter, so the header row is not counted.
        return ((IRecyclerView) rows).getIAdapter().getItemCount();
    }

    public static View row(RecyclerView rows, int position) {
        // Adds one to skip the header row; the row must already be laid out, or the holder is
        // null.
        return rows.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    public static String text(RecyclerView rows, int position, int id) {
        return ((TextView) row(rows, position).findViewById(id)).getText().toString();
    }
}
