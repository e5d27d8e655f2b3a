package com.lorvavo.xygs.evententity;

/**
 * 笔记切换tab
 */

public class NoteChangeTabEvent {
}
