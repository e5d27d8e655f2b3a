package com.netease.nim.demo.config.preference;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The user's IM notification settings; the quiet hours are off until set.
 */
public class UserPreferences {
    private static final StatusBarNotificationConfig statusConfig = new StatusBarNotificationConfig();

    public static StatusBarNotificationConfig getStatusConfig() {
        return statusConfig;
    }
}
