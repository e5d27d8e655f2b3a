/*
 * Event with two public counts, both 0 until the poster assigns them.
 */
package com.lorvavo.commonui.evententity;

/**
 * 消息计数
 */

public class MessageCountEvent {

    public int msgCount;//消息数
    public int unChartCount;//未读聊天数
    public MessageCountEvent() {
    }

}
