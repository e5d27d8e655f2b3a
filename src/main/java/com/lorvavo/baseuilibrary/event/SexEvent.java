/*
 * Event carrying a sex value as a string, null until set.
 */
package com.lorvavo.baseuilibrary.event;

public class SexEvent {
    public String sex;
}
