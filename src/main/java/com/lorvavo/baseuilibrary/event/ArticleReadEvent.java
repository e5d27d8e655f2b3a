package com.lorvavo.baseuilibrary.event;

/**
 * Posted when a story opened from a list has been read, so the list marks that row read.
 */
public class ArticleReadEvent {
}
