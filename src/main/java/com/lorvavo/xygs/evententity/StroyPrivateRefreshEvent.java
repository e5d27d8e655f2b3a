package com.lorvavo.xygs.evententity;

/**
 * 刷新私聊
 */

public class StroyPrivateRefreshEvent {
}
