package com.lorvavo.xygs.evententity;

/**
 * 修改故事
 */

public class EditStroyEvent {
}
