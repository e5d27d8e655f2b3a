package com.lorvavo.baseuilibrary.event;

/**
 * Tells the pages that show the clock to refresh it.
 */
public class TimeEvent {
}
