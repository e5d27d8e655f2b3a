package com.lorvavo.xygs.testing;

import android.app.Activity;
import android.content.Intent;

import com.lorvavo.httplibrary.network.XDHttpClient;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Tests that open several screens: each screen opened through {@link #open} is closed after the
 * test, and requests still on their way are dropped, so that no screen of this test (registered
 * with the app's message handlers and event bus, which outlive a test) acts in the next one.
 */
public abstract class ScreensTestBase extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the screen as Android would with this intent (null: no extras) and shows it. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return start(screen, intent).get();
    }

    /** As open, for a test that closes the screen itself on the way. */
    protected <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    @After
    public void closeScreens() {
        XDHttpClient.client.cancelAllRequests(true);
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        idle();
    }
}
