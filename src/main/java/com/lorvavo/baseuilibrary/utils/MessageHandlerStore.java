package com.lorvavo.baseuilibrary.utils;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Screens and services register their Handler under their class name; others send them messages
 * by class (or name), or to all of them at once.
 */
public class MessageHandlerStore {
    private static final Map<String, Handler> handlers = new HashMap<>();

    public static synchronized void addHandler(String className, Handler handler) {
        handlers.put(className, handler);
    }

    public static synchronized void removeHandler(String className) {
        handlers.remove(className);
    }

    /** Removes the entry only while it is still this handler, not one a newer instance put there. */
    public static synchronized void removeHandler(String className, Handler handler) {
        if (handlers.get(className) == handler) {
            handlers.remove(className);
        }
    }

    public static void sendMessage(Class<?> target, int what) {
        sendMessage(target.getName(), what, null);
    }

    public static void sendMessage(Class<?> target, int what, Object obj) {
        sendMessage(target.getName(), what, obj);
    }

    public static void sendMessage(String className, int what, Object obj) {
        Handler handler;
        synchronized (MessageHandlerStore.class) {
            handler = handlers.get(className);
        }
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, obj));
        }
    }

    public static void sendMessage(int what) {
        sendMessage(what, null);
    }

    public static void sendMessage(int what, Object obj) {
        ArrayList<Handler> all;
        synchronized (MessageHandlerStore.class) {
            all = new ArrayList<>(handlers.values());
        }
        for (Handler handler : all) {
            handler.sendMessage(Message.obtain(handler, what, obj));
        }
    }
}
