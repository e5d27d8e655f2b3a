package com.lorvavo.xygs.evententity;

/**
 * 获取故事类收藏数量
 */

public class CollectionCountEvent {
}
