package com.netease.nim.demo.main.reminder;

/**
 * An unread count the app shows as a badge: id 0 the chats, id 1 the system messages.
 */
public class ReminderItem {
    private final int id;
    private int unread;

    ReminderItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getUnread() {
        return unread;
    }

    void setUnread(int unread) {
        this.unread = unread;
    }
}
