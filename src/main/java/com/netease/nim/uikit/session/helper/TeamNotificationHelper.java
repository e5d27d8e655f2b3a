package com.netease.nim.uikit.session.helper;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

/**
 * Text of a team notification message: a notice about the team from one of its members.
 */
public class TeamNotificationHelper {
    public static String getTeamNotificationText(String teamId, String fromAccount, NotificationAttachment attachment) {
        return "[群通知]" + NimUserInfoCache.getInstance().getUserDisplayName(fromAccount);
    }
}
