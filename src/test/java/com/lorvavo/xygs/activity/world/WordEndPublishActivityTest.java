/*
 * Robolectric tests of the voice-publishing screen. A fake microphone feeds silence paced like
 * real 16 kHz 16-bit mono input. open builds the activity and keeps its controller so the teardown
 * can end it, and record drives the centre button through countdown and recording while
 * waitSeconds pumps the main looper in real time. One test reaches the screen from the world tab,
 * records 30 s and checks the stored post, the success screen and the sound list. The other
 * refuses the microphone first, then grants it and checks that a 1 s take can be heard but not
 * published.
 */
package com.lorvavo.xygs.activity.world;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.service.SoundService;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static com.lorvavo.xygs.fragment.WorldEndFragmentTest.soundService;
import static com.lorvavo.xygs.fragment.WorldEndFragmentTest.worldTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WordEndPublishActivityTest extends AppTestBase {

    /**
     * Set by open and read by closeRecording, so a test that never calls open fails in teardown.
     */
    private ActivityController<WordEndPublishActivity> recording;

    /** A microphone giving 16 kHz 16-bit mono silence as fast as a real one would. */
    @Before
    public void microphone() {
        soundService(app);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // 16000 samples of 2 bytes is 32000 bytes per second, so a read of size bytes
                    // sleeps size*1000/32000 ms; for example, 3200 bytes sleep 100 ms.
                    Thread.sleep(size * 1000L / 32000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that sleep cleared, so the recording thread can
                    // still see it and stop.
                    Thread.currentThread().interrupt();
                }
                // Leaves data as it was and reports all size bytes as read, so no read ever comes
                // up short.
                return size;
            }
        });
    }

    /** Ends the screen, which stops its timers' threads. */
    @After
    public void closeRecording() {
        // Lifecycle steps run in the order Android calls them; without this the timers would keep
        // running into the next test.
        recording.pause().stop().destroy();
    }

    private WordEndPublishActivity open(Intent intent) {
        // setup() runs create, start and resume and makes the window visible, so views can be
        // clicked at once.
        recording = Robolectric.buildActivity(WordEndPublishActivity.class, intent).setup();
        return recording.get();
    }

    /** The screen's timers run in real time: waits up to `seconds` for them. */
    private static void waitSeconds(int seconds, BooleanSupplier done) {
        // Wall-clock deadline, because the timers sleep for real rather than on Robolectric's
        // clock.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Runs whatever the timer threads posted to the main looper, so label updates land
            // before done is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted wait becomes a test failure rather than a silent early exit.
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the centre button: a 3 s countdown, then recording, until `length` is shown. */
    private static void record(WordEndPublishActivity screen, String length) {
        TextView status = screen.findViewById(R.id.voice_statu);
        TextView shown = screen.findViewById(R.id.voice_long);
        screen.findViewById(R.id.voice_center).performClick();
        // Up to 10 s for the 3 s countdown to finish and the status to switch to recording.
        waitSeconds(10, () -> "正在录制".contentEquals(status.getText()));
        // Real seconds pass while recording, so "30s" takes about 30 s; 60 s leaves margin.
        waitSeconds(60, () -> length.contentEquals(shown.getText()));
        screen.findViewById(R.id.voice_center).performClick();
        // The second tap stops recording; idle flushes its status update before the check.
        idle();
        assertEquals("暂停录制", status.getText().toString());
    }

    @Test
    public void aThirtySecondRecordingIsPublishedFromTheTab() {
        JSONObject a = signUp("13900000011", "pw1");
        View tab = worldTab();
        tab.findViewById(R.id.rl_right).performClick();
        // The tab's context is the hosting activity, whose shadow queues the intent the tap
        // started.
        Intent publishing = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals(WordEndPublishActivity.class.getName(), publishing.getComponent().getClassName());
        WordEndPublishActivity screen = open(publishing);

        record(screen, "30s");
        View publish = screen.findViewById(R.id.tv_right1);
        // A 30 s take is long enough to enable publishing.
        assertTrue(publish.isEnabled());
        publish.performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still finds it.
        waitSeconds(20, () -> shadowOf(screen).peekNextStartedActivity() != null);

        // Takes the first worldend record, which is the post just published.
        JSONObject post = Backend.store().records("worldend").values().iterator().next();
        assertEquals(a.getString("uid"), post.getString("uid"));
        assertEquals(30, post.getIntValue("length"));
        Intent success = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublishSuccessActivity.class.getName(), success.getComponent().getClassName());
        // Default -1 makes a missing "id" extra fail instead of matching.
        assertEquals(post.getIntValue("audio_id"), success.getIntExtra("id", -1));
        // The new post's audio_id must show up in SoundService.voiceList.
        waitFor(() -> SoundService.voiceList.stream().anyMatch(v -> v.getAudio_id() == post.getIntValue("audio_id")));
    }

    @Test
    public void recordingNeedsTheMicrophoneAndThirtySecondsBeforePublishing() {
        signUp("13900000012", "pw2");
        // Denied before the screen opens, so the tap has to ask for the permission.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        WordEndPublishActivity screen = open(null);
        screen.findViewById(R.id.voice_center).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // The request may come only after the tap's handling runs, so it is polled.
        waitSeconds(10, () -> shadow.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // Builds a result array with one denial per permission asked and feeds it back, as the
        // system would on refusal.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        assertEquals("没有权限，不能录制录音", ShadowToast.getTextOfLatestToast());

        // Granting now lets the same screen record on the next tap.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record(screen, "1s");
        assertFalse("a 1 s take can't be published", screen.findViewById(R.id.tv_right1).isEnabled());
        assertTrue("but can be heard", screen.findViewById(R.id.voice_audition).isEnabled());
    }
}
