/*
 * Holds one public id string, null until a sender assigns it.
 */
package com.lorvavo.xygs.evententity;

/**
 * 结束对字事件
 */
public class WordEndEvent {
    public String id;
}
