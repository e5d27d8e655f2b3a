/*
 * Checks that within one second of main-looper time the splash finishes itself and starts
 * MainActivity. It also checks that the page built from that intent has its story and me tabs, and
 * the first tab's fragment under tag tab0.
 */
package com.lorvavo.xygs;

import android.content.Intent;

import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void theSplashOpensTheMainPageWithItsTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of idle time is enough here for the splash to hand over; the launcher program
        // allows two.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.tv_tab_story));
        assertNotNull(main.findViewById(R.id.tv_tab_me));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("tab0"));
    }
}
