/*
 * Holds one public type string, null until a sender sets it.
 */
package com.lorvavo.xygs.evententity;

/**
 * 通知切换tab
 */

public class NotifyChangeEvent {
    public String type;
}
