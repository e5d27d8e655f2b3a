package com.lorvavo.xygs.evententity;

/**
 * 笔记---回滚顶部
 */

public class NoteScrollTop {
}
