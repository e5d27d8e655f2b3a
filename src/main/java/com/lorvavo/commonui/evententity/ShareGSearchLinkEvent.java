/*
 * Event holding a contact id and a session type, both assigned by the poster.
 */
package com.lorvavo.commonui.evententity;

/**
 * 分享超级搜索关闭界面
 */

public class ShareGSearchLinkEvent {
    public String contactId;//家信息统一处理
    public int sessionType;
}
