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
 * An AppTestBase whose tests open their screens through start(), which closes them all when the
 * test ends: a screen left open would still hear the next test's events (LoginEvent...) and show
 * the answers it then asks for.
 */
public abstract class ScreensTestBase extends AppTestBase {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return open(type, intent).get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    @After
    public void closeScreens() {
        XDHttpClient.client.cancelAllRequests(true);
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
        idle();
    }
}
