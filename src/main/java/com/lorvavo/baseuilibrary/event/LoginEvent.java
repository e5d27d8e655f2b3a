/*
 * Event carrying one flag, isOnline, false unless the sender sets it.
 */
package com.lorvavo.baseuilibrary.event;

public class LoginEvent {
    public boolean isOnline;
}
