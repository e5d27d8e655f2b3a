/*
 * Event with no fields, so subscribers can tell it apart only by its type.
 */
package com.lorvavo.commonui.evententity;

/**
 * 推送消息事件
 */

public class PushMessage {
    public PushMessage() {

    }

}
