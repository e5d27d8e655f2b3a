/*
 * Event with public contactId and sessionType fields, null and 0 by default.
 */
package com.lorvavo.commonui.evententity;

/**
 * 分享给好友成功刷新列表
 */

public class ShareFriendLinkEvent {
    public String contactId;//家信息统一处理
    public int sessionType;
}
