/*
 * Holds one public id string, null until a sender assigns it.
 */
package com.lorvavo.xygs.evententity;

/**
 * 我的屏蔽用户通知刷新
 */

public class ShieldUserEvent {
    public String id;
}
