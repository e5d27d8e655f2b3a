// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;

public interface SystemMessage {
    SystemMessageType getType();

    String getFromAccount();

    /** The team applied to (ApplyJoinTeam), or the receiving account (AddFriend). */
    String getTargetId();

    /** The applicant's postscript. */
    String getContent();

    SystemMessageStatus getStatus();

    long getTime();

    boolean isUnread();
}
