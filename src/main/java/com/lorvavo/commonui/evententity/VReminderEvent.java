/*
 * Event carrying an unread count, which is 0 when the poster does not assign it.
 */
package com.lorvavo.commonui.evententity;

/**
 * 新好友申请消息提醒
 */

public class VReminderEvent {
    public int unReadCount;//待查看数量
}
