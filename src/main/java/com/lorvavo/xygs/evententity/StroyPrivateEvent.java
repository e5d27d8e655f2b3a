package com.lorvavo.xygs.evententity;

/**
 * 有未读私聊信息
 */

public class StroyPrivateEvent {
}
