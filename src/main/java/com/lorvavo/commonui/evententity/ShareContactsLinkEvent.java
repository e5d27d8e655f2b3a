/*
 * Event with the same two public fields, contactId and sessionType, both unset by default.
 */
package com.lorvavo.commonui.evententity;

/**
 * 分享联系人名片完成界面刷新
 */

public class ShareContactsLinkEvent {
    public String contactId;//家信息统一处理
    public int sessionType;
}
