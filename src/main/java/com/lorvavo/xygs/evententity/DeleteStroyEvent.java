package com.lorvavo.xygs.evententity;

/**
 * 删除故事
 */

public class DeleteStroyEvent {
}
