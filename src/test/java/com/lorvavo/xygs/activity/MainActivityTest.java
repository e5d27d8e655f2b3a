/*
 * Drives MainActivity under Robolectric against the in-process Backend that AppTestBase provides.
 * A second tap on the story tab, the one already shown, must post GotoTopStoryEvent and the string
 * "hotToTop" on the default EventBus. A user whose gag time lies in the future must leave
 * BApplication marked as gagged, with a day count. A token the server does not know must be
 * cleared, and the login action started.
 */
package com.lorvavo.xygs.activity;

import android.content.Intent;

import backend.Backend;

import com.lorvavo.baseuilibrary.BApplication;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.evententity.GotoTopStoryEvent;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * Keeps everything the bus hands to its Object-typed subscriber method, in arrival order, so
     * the test can search it afterwards.
     */
    public static class Heard {
        final List<Object> events = new ArrayList<>();

        @Subscriber
        public void onEvent(Object event) {
            events.add(event);
        }
    }

    @Test
    public void tappingTheCurrentTabAgainSendsItsPageToTheTop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        main.findViewById(R.id.tv_tab_note).performClick();
        // The tap on the note tab first makes this story tap a switch between tabs rather than a
        // repeat, so no go-to-top event may appear yet.
        main.findViewById(R.id.tv_tab_story).performClick();
        idle();
        assertTrue(heard.events.stream().noneMatch(e -> e instanceof GotoTopStoryEvent));
        // Tapping the tab that is already selected is the repeat that should post the go-to-top
        // events.
        main.findViewById(R.id.tv_tab_story).performClick();
        idle();
        assertTrue(heard.events.stream().anyMatch(e -> e instanceof GotoTopStoryEvent));
        assertTrue("the hot page is told to go to its top", heard.events.contains("hotToTop"));
        // The default bus is shared across tests, so the subscriber is removed to stop it
        // collecting later events.
        EventBus.getDefault().unregister(heard);
    }

    @Test
    public void aMutedUserIsKnownAsMuted() {
        signUp("13800000002", "secret2");
        // 3 * 24 * 3600 * 1000L is 259,200,000 ms, three days ahead, so the app should report
        // gag_days as "3".
        Backend.store().userByMobile("13800000002").gagUntil = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
        // Resetting the static flag means the wait below passes only once this launch sets it.
        BApplication.is_gag = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> BApplication.is_gag == 1);
        assertEquals("3", BApplication.gag_days);
    }

    @Test
    public void aSessionTheServerEndedSignsOutAndOpensLogin() {
        UserUtils.saveToken(app, "no-such-token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait ends only once the app has dropped the rejected token.
        waitFor(() -> UserUtils.getToken(app).isEmpty());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lorvavo.xygs.login", next.getAction());
    }
}
