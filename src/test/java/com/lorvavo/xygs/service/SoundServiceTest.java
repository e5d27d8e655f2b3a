/*
 * Tests SoundService's timer on the static voiceList, using WorldEndVo posts built by hand, with
 * no backend, by moving the main looper clock forward. The first test follows each post state
 * through its lifetime. The second test puts a MessageAdapter in a bare activity and checks that a
 * tap stops the tapped post after the timer has already removed an earlier one.
 */
package com.lorvavo.xygs.service;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.MessageAdapter;
import com.lorvavo.xygs.entity.WorldEndVo;
import com.lorvavo.xygs.fragment.WorldEndFragment;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SoundServiceTest extends AppTestBase {

    /**
     * Appends to the service's shared list, the one the timer then watches, and returns the post.
     */
    private static WorldEndVo post(int state) {
        WorldEndVo vo = new WorldEndVo();
        vo.setState(state);
        SoundService.voiceList.add(vo);
        return vo;
    }

    private static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    /**
     * Unheard posts last 120 s, stopped or heard ones 60 s; then they say goodbye (state 6) for 5 s
     * and leave the list. A playing post never ages.
     */
    @Test
    public void theTimerAgesEachPostByHowItWasHeard() {
        // No feed is open: one an earlier test left registered would play these posts.
        MessageHandlerStore.removeHandler(WorldEndFragment.class.getName());
        // The list is static, so posts left by earlier tests are cleared first.
        SoundService.voiceList.clear();
        WorldEndVo unheard = post(0);
        WorldEndVo playing = post(1);
        WorldEndVo heard = post(3);
        WorldEndVo stoppedReplay = post(5);
        Robolectric.setupService(SoundService.class).startTimer(SoundService.voiceList);

        // The clock runs 6, 60, 61, 67, 120, 121 and 127 s. The stopped post is gone by 6 s; the
        // heard one turns 6 at 61 and is gone by 67; the unheard one is still 0 at 120, turns 6 at
        // 121 and is gone by 127.
        seconds(6);
        assertFalse(SoundService.voiceList.contains(stoppedReplay));
        seconds(54);
        assertEquals(3, heard.getState());
        seconds(1);
        assertEquals(6, heard.getState());
        seconds(6);
        assertFalse(SoundService.voiceList.contains(heard));
        seconds(53);
        assertEquals(0, unheard.getState());
        seconds(1);
        assertEquals(6, unheard.getState());
        seconds(6);
        assertFalse(SoundService.voiceList.contains(unheard));
        // At 127 s the playing post is still listed.
        assertTrue(SoundService.voiceList.contains(playing));
    }

    /** Stopped in the feed just after the timer dropped an earlier post, a post is the one the service marks. */
    @Test
    public void aStoppedPostIsMarkedWhereverTheServiceNowHoldsIt() {
        // Removes any feed a previous test left registered, so no feed plays these posts.
        MessageHandlerStore.removeHandler(WorldEndFragment.class.getName());
        SoundService.voiceList.clear();
        WorldEndVo gone = post(5);
        // With state 5 and a timer_replay of 5, the post leaves within the first second.
        gone.setTimer_replay(5);
        WorldEndVo playing = post(1);
        WorldEndVo waiting = post(0);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MessageAdapter feed = new MessageAdapter(screen);
        // setCanClick(true) lets the adapter take the tap on a row.
        feed.setCanClick(true);
        // The adapter gets a copy, so it still holds the dropped post when the service's list has
        // shrunk.
        feed.append(new ArrayList<>(SoundService.voiceList));
        RecyclerView rows = new RecyclerView(screen);
        rows.setLayoutManager(new LinearLayoutManager(screen));
        rows.setAdapter(feed);
        screen.setContentView(rows);
        Robolectric.setupService(SoundService.class).startTimer(SoundService.voiceList);
        seconds(1);
        assertFalse(SoundService.voiceList.contains(gone));

        // Adapter position 1 is the playing post, which by now is index 0 in the service's list.
        // Only that post turns 2, and the waiting one stays 0.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_msg_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, playing.getState());
        assertEquals(0, waiting.getState());
    }
}
