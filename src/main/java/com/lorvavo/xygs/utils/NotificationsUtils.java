/*
 * Reports whether the user lets this app post notifications, asking NotificationManagerCompat with
 * the given context.
 */
package com.lorvavo.xygs.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
