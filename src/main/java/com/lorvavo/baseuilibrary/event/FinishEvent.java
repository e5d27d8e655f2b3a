/*
 * Event whose single flag, false by default, says whether to finish.
 */
package com.lorvavo.baseuilibrary.event;

public class FinishEvent {
    public boolean isNeedFinish;
}
