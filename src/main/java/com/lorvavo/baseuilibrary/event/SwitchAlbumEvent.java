/*
 * Event carrying an int type, 0 unless the sender sets it.
 */
package com.lorvavo.baseuilibrary.event;

public class SwitchAlbumEvent {
    public int type;
}
