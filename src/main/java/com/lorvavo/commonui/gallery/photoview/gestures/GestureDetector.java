/*
 * Contract for turning raw motion events into gestures delivered to a single registered listener.
 */
package com.lorvavo.commonui.gallery.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);

}
