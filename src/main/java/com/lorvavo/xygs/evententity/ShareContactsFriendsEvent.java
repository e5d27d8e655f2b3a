/*
 * Holds one public msg_id string, null until a sender assigns it.
 */
package com.lorvavo.xygs.evententity;

/**
 * 分享给朋友
 */

public class ShareContactsFriendsEvent {
    public String msg_id;
}
