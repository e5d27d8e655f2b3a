/*
 * Event naming an album item by its tid and pid, both held as strings.
 */
package com.lorvavo.baseuilibrary.event;

public class AlbumPraiseEvent {
    public String tid;
    public String pid;
}
