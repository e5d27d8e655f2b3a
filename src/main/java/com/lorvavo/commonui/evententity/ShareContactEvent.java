/*
 * Event holding a contact id string and an int session type, both public.
 */
package com.lorvavo.commonui.evententity;

/**
 * 分享名片友成功后关闭界面
 */

public class ShareContactEvent {
    public String contactId;//家信息统一处理
    public int sessionType;
}
