package com.lorvavo.xygs.activity.world;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WordEndPublishActivityTest extends AppTestBase {

    private static void waitLong(int seconds, BooleanSupplier done) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A microphone that gives 16 kHz 16-bit mono silence as fast as a real one would. */
    @org.junit.Before
    public void microphone() {
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / 32000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    @Test
    public void recordAndPublish() {
        JSONObject a = signUp("13900000011", "pw1");
        WordEndPublishActivity screen = Robolectric.buildActivity(WordEndPublishActivity.class).setup().get();
        TextView status = screen.findViewById(R.id.voice_statu);
        TextView length = screen.findViewById(R.id.voice_long);
        screen.findViewById(R.id.voice_center).performClick();
        waitLong(10, () -> "正在录制".contentEquals(status.getText()));
        long t0 = System.currentTimeMillis();
        waitLong(80, () -> "30s".contentEquals(length.getText()));
        System.out.println("recorded in " + (System.currentTimeMillis() - t0));
        screen.findViewById(R.id.voice_center).performClick();
        System.out.println("status " + status.getText() + " enabled " + screen.findViewById(R.id.tv_right1).isEnabled());
        idle();
        screen.findViewById(R.id.tv_right1).performClick();
        try { waitLong(40, () -> !Backend.store().records("worldend").isEmpty()); waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null); } catch (AssertionError e) { System.out.println("no next; toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " files " + java.util.Arrays.toString(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "xygs/wav").list())); throw e; }
        Intent next = shadowOf(screen).getNextStartedActivity();
        System.out.println("next " + next + " id " + next.getIntExtra("id", -1));
        System.out.println(Backend.store().records("worldend"));
    }
}
