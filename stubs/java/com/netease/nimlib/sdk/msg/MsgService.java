// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/** Messages and sessions of the current account. */
public interface MsgService {
    /** Chatting with no one in particular: reads nothing. */
    String MSG_CHATTING_ACCOUNT_ALL = "all";
    String MSG_CHATTING_ACCOUNT_NONE = null;

    /**
     * Stores the message for the sender and every receiver (the other account, or each team
     * member); receivers count it unread. Fails with 1000 (not logged in), 7101 (the receiver has
     * the sender on its blacklist), 803 (no such team) or 804 (the sender is not in the team).
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Naming a session (not ALL, NONE or type None) marks it read. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    int getTotalUnreadCount();

    /** Newest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /** Up to limit messages of the session, oldest first, ending offset messages before the newest. */
    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /** Parses the JSON of custom attachments for the receivers' copies. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
