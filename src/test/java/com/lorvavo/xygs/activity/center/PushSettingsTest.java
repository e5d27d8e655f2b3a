/*
 * Checks the message-push settings screen reached through Me and Settings. It checks that a
 * turned-off switch is saved on the server and shown off when the screen opens again. It also
 * checks that a notice appears only when the system has notifications disabled. openPushSettings
 * walks the whole path each time, so every opening loads the settings again from the backend.
 */
package com.lorvavo.xygs.activity.center;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.commonui.usermoduleui.SettingActivty;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static com.lorvavo.xygs.testing.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushSettingsTest extends AppTestBase {

    private MyPushActivity openPushSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tv_tab_me));
        tap(main.findViewById(R.id.ll_setting));
        SettingActivty settings = Robolectric.buildActivity(SettingActivty.class, shadowOf(main).getNextStartedActivity()).setup().get();
        tap(settings.findViewById(R.id.ll_msgpush_setting));
        Intent push = shadowOf(settings).getNextStartedActivity();
        // The intent is resolved through the package manager, so it only has to lead to
        // MyPushActivity, not name it directly.
        assertEquals(MyPushActivity.class.getName(), app.getPackageManager().resolveActivity(push, 0).activityInfo.name);
        return Robolectric.buildActivity(MyPushActivity.class, push).setup().get();
    }

    /** Turning chat notices off is kept by the server and shown off the next time; the rest stay on. */
    @Test
    public void aSwitchTurnedOffStaysOff() {
        String uid = signUp("13800000081", "secret81").getString("uid");
        MyPushActivity push = openPushSettings();
        // System notifications are enabled here, so the notice asking to turn them on stays
        // hidden.
        assertEquals(View.GONE, push.findViewById(R.id.tv_notice_openmsg).getVisibility());
        // The private field data is non-null once the settings have loaded, and only then does a
        // tap change a loaded value.
        waitFor(() -> ReflectionHelpers.getField(push, "data") != null);

        tap(push.findViewById(R.id.sv_chat));
        JSONObject saved = Backend.store().records("push").get(uid);
        waitFor(() -> saved.getIntValue("chat_switch") == 0);
        // Only chat_switch changes; fav_switch stays at 1.
        assertEquals(1, saved.getIntValue("fav_switch"));
        push.finish();

        // With system notifications disabled, the reopened screen shows the notice.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MyPushActivity again = openPushSettings();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_notice_openmsg).getVisibility());
        waitFor(() -> ReflectionHelpers.getField(again, "data") != null);
        tap(again.findViewById(R.id.sv_chat));
        // Tapping the same switch on a fresh screen turns chat_switch back to 1, so the saved off
        // state was shown.
        waitFor(() -> saved.getIntValue("chat_switch") == 1);
    }
}
