/*
 * Event with public contactId and sessionType fields that the poster fills.
 */
package com.lorvavo.commonui.evententity;

/**
 * 分享我的团队 联系人跳转完成
 */

public class ShareMyTeamLinkEvent {
    public String contactId;//家信息统一处理
    public int sessionType;
}
