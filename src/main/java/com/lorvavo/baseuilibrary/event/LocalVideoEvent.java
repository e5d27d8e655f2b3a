/*
 * Event carrying one video's url string, null unless the sender sets it.
 */
package com.lorvavo.baseuilibrary.event;

public class LocalVideoEvent {
    public String url;
}
