package com.lorvavo.xygs.evententity;

/**
 * 返回头部 — story
 */

public class GotoTopStoryEvent {
}
