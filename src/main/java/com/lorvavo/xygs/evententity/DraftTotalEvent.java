package com.lorvavo.xygs.evententity;

/**
 * 获取草稿箱数量
 */

public class DraftTotalEvent {
}
