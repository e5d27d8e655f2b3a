/*
 * Tests the push receiver by broadcasting JPush intents to the app's own package, each with a JSON
 * extra that names a message type. The tests then read the notifications recorded by Robolectric's
 * NotificationManager shadow and the intents their taps would send. push builds every broadcast.
 * assertTap checks that one push adds exactly one notification, then searches all recorded
 * notifications for a tap intent to the expected screen. Notifications pile up across calls within
 * a test.
 */
package com.lorvavo.xygs.activity.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorvavo.commonui.usermoduleui.H5Activity;
import com.lorvavo.xygs.activity.message.NotifactionActivity;
import com.lorvavo.xygs.activity.note.NoteDetailsActivity;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.activity.world.NoticeActivity;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class MyReceiverTest extends AppTestBase {

    @Test
    public void aPushedCommentNoticeIsShownAndItsTapOpensTheCommentsTab() {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "COM", "");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one push has been sent in this test, so the first notification is the one it
        // raised.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新的评论", shadowOf(shown).getContentTitle().toString());
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, which is
        // what a tap would start.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotifactionActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("COM", tap.getStringExtra("notify_type"));
        // COM maps to msg_type 0, and below REQ maps to 1 and REM to 2, so each type selects its
        // own tab of the message screen.
        assertEquals(0, tap.getIntExtra("msg_type", -1));
        // The sound URI ends in a resource id; resolving that id must give a resource of type raw.
        assertEquals("its sound is the shipped one", "raw",
                app.getResources().getResourceTypeName(Integer.parseInt(shown.sound.getLastPathSegment())));
    }

    @Test
    public void eachPushedTypeOpensTheScreenItNames() {
        assertTap("REQ", "", NotifactionActivity.class, "msg_type", "1");
        assertTap("REM", "", NotifactionActivity.class, "msg_type", "2");
        assertTap("SYS_NOTI_STORY", "301", StoryDetailsActivity.class, "tid", "301");
        assertTap("SYS_NOTI_XIAOJI", "302", NoteDetailsActivity.class, "tid", "302");
        assertTap("SYS_NOTI_H5", "http://api.storyapp.example/h5/a.html", H5Activity.class, "url", "http://api.storyapp.example/h5/a.html");
        // A null extra means only the target screen is checked.
        assertTap("SYS_AUDIO_NOTICE", "", NoticeActivity.class, null, null);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int shown = shadowOf(manager).getAllNotifications().size();
        // Counting before and after shows that an UN_ALERT push adds no notification.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "UN_ALERT", "");
        assertEquals("an alert without a notice shows nothing", shown, shadowOf(manager).getAllNotifications().size());

        // The opened action starts the screen directly instead of posting a notification, so the
        // intent is read from the application.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "REM", "");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifactionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("msg_type", -1));
    }

    /**
     * Pushes one message and asserts that it adds exactly one notification and that some recorded
     * notification taps through to the given screen, with the given extra value when extra is not
     * null.
     */
    private void assertTap(String type, String content, Class<?> screen, String extra, String value) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(manager).getAllNotifications().size();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, type, content);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(type, before + 1, all.size());
        Intent tap = null;
        // All notifications are scanned, and a later match replaces an earlier one; the check only
        // needs one match.
        for (Notification n : all) {
            Intent i = shadowOf(n.contentIntent).getSavedIntent();
            // String.valueOf makes int and string extras compare alike; for example, msg_type is
            // the int 1 while value is "1".
            if (i.getComponent().getClassName().equals(screen.getName()) && (extra == null || value.equals(String.valueOf(i.getExtras().get(extra))))) {
                tap = i;
            }
        }
        assertNotNull(type + " opens " + screen.getSimpleName(), tap);
    }

    /**
     * The content is pasted into the JSON without escaping, so it must not contain quotes or
     * backslashes; the title and text are the same for every push.
     */
    private void push(String action, String type, String content) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"message_type\":\"" + type + "\",\"message_title\":\"新的评论\","
                        + "\"message_content\":\"用户1261评论了你的故事\",\"content\":\"" + content + "\"}"));
        // The broadcast is only delivered to the receiver when the main looper runs.
        idle();
    }
}
