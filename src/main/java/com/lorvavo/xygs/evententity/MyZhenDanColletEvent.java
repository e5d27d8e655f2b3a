package com.lorvavo.xygs.evententity;

/**
 * 记录需要刷新的event
 */
public class MyZhenDanColletEvent {
}
