/*
 * Checks the list of the user's own world-end audio posts. It is opened from the Me tab or
 * directly, and lists newest first with the length shown as minutes and seconds. Tapping a row
 * plays it and counts a listen. The top-right menu limits every post to the user, and a long press
 * deletes one post. The list helpers come from WorldEndFragmentTest, and the backend's worldend
 * records are checked after each action.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.lorvavo.xygs.fragment.WorldEndFragmentTest.count;
import static com.lorvavo.xygs.fragment.WorldEndFragmentTest.frame;
import static com.lorvavo.xygs.fragment.WorldEndFragmentTest.publish;
import static com.lorvavo.xygs.fragment.WorldEndFragmentTest.row;
import static com.lorvavo.xygs.fragment.WorldEndFragmentTest.tapDialogItem;
import static com.lorvavo.xygs.fragment.WorldEndFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyWordEndActivityTest extends AppTestBase {

    @Test
    public void myAudioIsListedPlayedLimitedToMeAndDeleted() {
        JSONObject me = signUp("13900000041", "pw1");
        publish(me, 30);
        publish(me, 45);
        Map<String, JSONObject> posts = Backend.store().records("worldend");
        // The first record in the map's iteration order is taken as the 30-second post published
        // first.
        JSONObject older = posts.values().iterator().next();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_me).performClick();
        idle();
        // "tab4" is the tag of the Me tab's fragment, which holds the entry to this screen.
        main.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.ll_my_wordend).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWordEndActivity.class.getName(), open.getComponent().getClassName());
        MyWordEndActivity screen = Robolectric.buildActivity(MyWordEndActivity.class, open).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_data);
        waitFor(() -> count(rows) == 2);
        // frame lets the rows lay out and bind before their text is read.
        frame();
        // The 45-second post is newer, so it is at row 0 and reads "时长 00:45".
        assertEquals("newest first", "时长 00:45", text(rows, 0, R.id.tv_voice_length));

        row(rows, 1).findViewById(R.id.content_view).performClick();
        // Playing row 1, the older post, raises its listen_times from 0 to 1 and shows its
        // play-state icon.
        waitFor(() -> older.getIntValue("listen_times") == 1);
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.iv_play_state).getVisibility());

        screen.findViewById(R.id.ll_right).performClick();
        // The fourth menu item sets display 3 on every one of the user's posts.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu4).performClick();
        waitFor(() -> posts.values().stream().allMatch(p -> p.getIntValue("display") == 3));

        row(rows, 1).performLongClick();
        // Deleting asks twice, first through the row menu and then through a confirm button.
        tapDialogItem("删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> count(rows) == 1);
        assertEquals(1, posts.size());
        // Only the 45-second post is left.
        assertEquals("时长 00:45", text(rows, 0, R.id.tv_voice_length));
    }

    @Test
    public void aShortAudioShowsItsLengthAsMinutesAndSeconds() {
        JSONObject me = signUp("13900000042", "pw1");
        publish(me, 7);
        // The screen opens with no intent extras and lists the current user's posts.
        MyWordEndActivity screen = Robolectric.buildActivity(MyWordEndActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_data);
        waitFor(() -> count(rows) == 1);
        frame();
        // 7 seconds is shown as 00:07, with zero-padded minutes and seconds.
        assertEquals("时长 00:07", text(rows, 0, R.id.tv_voice_length));
    }
}
