/*
 * Event with one public string, black_uid, which stays null until the poster assigns it.
 */
package com.lorvavo.commonui.evententity;

public class BlackEvent {
    public String black_uid;
}
