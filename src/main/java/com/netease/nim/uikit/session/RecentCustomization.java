package com.netease.nim.uikit.session;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * The app's text for a chat's last message in the recent-chats list.
 */
public abstract class RecentCustomization {
    public abstract String getDefaultDigest(RecentContact recent);
}
