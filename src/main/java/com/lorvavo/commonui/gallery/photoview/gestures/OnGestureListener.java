/*
 * Callback contract for gestures: drag offsets, a fling's start point with its velocities, and a
 * scale factor with its focus point.
 */
package com.lorvavo.commonui.gallery.photoview.gestures;

/**
 * 提供拖动、滑动与缩放手势监听
 */
public interface OnGestureListener {

	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX, float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);

}
