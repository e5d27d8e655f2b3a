package com.lorvavo.xygs.evententity;

/**
 * 返回头部 — note
 */

public class GotoTopNoteEvent {
}
