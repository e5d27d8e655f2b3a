/*
 * Holds a publish flag and a time length count as public fields.
 */
package com.lorvavo.xygs.evententity;

/**
 * 语音进度
 */

public class WNProgreesEvent {
    public boolean is_publish;
    public int time_length;
}
