package com.lorvavo.xygs.entity;

/**
 * Posted when a story's review state may have changed, so the alert list reloads.
 */
public class CheckStroyEvent {
}
