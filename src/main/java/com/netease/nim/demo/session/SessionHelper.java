package com.netease.nim.demo.session;

import android.content.Context;

import com.netease.nim.demo.session.extension.CustomAttachParser;
import com.netease.nim.demo.session.extension.ShareAttachment;
import com.netease.nim.demo.session.viewholder.MsgViewHolderShare;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * The app's chats: what it adds to the IM (the share card's parser and view holder, the
 * recent-list digests) and how it opens a chat.
 */
public class SessionHelper {

    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(ShareAttachment.class, MsgViewHolderShare.class);
        NimUIKit.setRecentCustomization(new SessionListCustomization());
    }

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static void startTeamSession(Context context, String teamId) {
        NimUIKit.startTeamSession(context, teamId, null);
    }
}
