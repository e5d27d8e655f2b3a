package com.lorvavo.xygs.testing;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.fragment.NoteHotFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** An AppTestBase with short ways to open a screen (AppTestBase closes it after the test). */
public abstract class ScreensTestBase extends AppTestBase {

    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return open(type, intent).get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Taps the main page's 小记 tab; returns its 热门 page. */
    protected static Fragment hotNotes(MainActivity main) {
        main.findViewById(R.id.tv_tab_note).performClick();
        idle();
        Fragment hot = null;
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("tab1").getChildFragmentManager().getFragments()) {
            hot = page instanceof NoteHotFragment ? page : hot;
        }
        return hot;
    }
}
