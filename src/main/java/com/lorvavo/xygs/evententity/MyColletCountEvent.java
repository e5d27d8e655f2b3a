package com.lorvavo.xygs.evententity;

/**
 * 获取我的收藏数量
 */

public class MyColletCountEvent {
}
