package com.netease.nim.demo.main.reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered badges when an unread count changes.
 */
public class ReminderManager {
    private static final int SESSION = 0;
    private static final int CONTACT = 1;
    private static final ReminderManager instance = new ReminderManager();

    private final ReminderItem session = new ReminderItem(SESSION);
    private final ReminderItem contact = new ReminderItem(CONTACT);
    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }

    public static ReminderManager getInstance() {
        return instance;
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Unread messages of all chats.
     */
    public void updateSessionUnreadNum(int unread) {
        update(session, unread);
    }

    /**
     * Unread system messages (new friends, applications to join a team).
     */
    public void updateContactUnreadNum(int unread) {
        update(contact, unread);
    }

    private void update(ReminderItem item, int unread) {
        item.setUnread(unread);
        for (UnreadNumChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onUnreadNumChanged(item);
        }
    }
}
