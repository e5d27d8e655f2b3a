/*
 * Registers three main-looper handlers under string keys, removes one, then sends a message to a
 * class name, one to a key with an object, and one with no key at all. After draining the main
 * looper it checks that each handler got its own message plus the keyless one, and the removed
 * handler got nothing. Registration goes through static calls, so the test removes its handlers at
 * the end.
 */
package com.lorvavo.baseuilibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerStoreTest {

    /**
     * Records each handled message as "what:obj", so a message sent without an object reads
     * "112:null".
     */
    static class Screen extends Handler {
        final List<String> got = new ArrayList<>();

        Screen() {
            // Bound to the main looper, so sent messages wait in its queue until the test idles
            // that looper.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            got.add(msg.what + ":" + msg.obj);
        }
    }

    @Test
    public void aMessageGoesToTheScreenItNamesAndABroadcastToAll() {
        Screen story = new Screen();
        Screen note = new Screen();
        Screen gone = new Screen();
        MessageHandlerStore.addHandler(String.class.getName(), story);
        MessageHandlerStore.addHandler("com.example.Note", note);
        MessageHandlerStore.addHandler("com.example.Gone", gone);
        MessageHandlerStore.removeHandler("com.example.Gone");

        // Targets the handler registered under the class's name, which is why story, added under
        // String.class.getName(), receives 112.
        MessageHandlerStore.sendMessage(String.class, 112);
        MessageHandlerStore.sendMessage("com.example.Note", 115, "小明,9");
        // With no key, the message reaches every registered handler, hence 117 in both lists.
        MessageHandlerStore.sendMessage(117, "小姐姐");
        // Robolectric's paused main looper holds posted messages; idling runs them all in the
        // order they were sent.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("112:null", "117:小姐姐"), story.got);
        assertEquals(List.of("115:小明,9", "117:小姐姐"), note.got);
        assertEquals(List.of(), gone.got);
        MessageHandlerStore.removeHandler(String.class.getName());
        MessageHandlerStore.removeHandler("com.example.Note");
    }
}
