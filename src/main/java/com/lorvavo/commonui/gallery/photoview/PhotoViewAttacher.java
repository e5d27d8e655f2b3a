/*
 * Drives a PhotoView's image matrix from touch. baseMatrix fits the drawable by scaleType,
 * suppMatrix holds the user's zoom, drag and fling on top of it, and their product is shown.
 * onTouch feeds ScaleDragDetector, which calls back onDrag, onScale and onFling, and also feeds a
 * platform detector for single taps and long presses. Each change to suppMatrix goes through
 * checkAndDisplayMatrix, which centres or clamps the image before showing it and updates the
 * scrollEdge that onDrag reads.
 */
package com.lorvavo.commonui.gallery.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.lorvavo.commonui.gallery.photoview.gestures.GestureDetector;
import com.lorvavo.commonui.gallery.photoview.gestures.OnGestureListener;

/**
 * 给 PhotoView 加上双指缩放、拖动和惯性滑动，以及单击、长按的回调。
 * 图片先按 scaleType 摆进控件（基础矩阵），缩放和拖动叠加在其上，缩放倍数限制在
 * [getMinimumScale(), getMaximumScale()] 之内，拖动不会让图片边缘离开控件。
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

    /**
     * 控件尚未测量时用来摆放图片的屏幕尺寸
     */
    public int screenWidth;
    /**
     * Zero until set. If the view is also unmeasured, getViewHeight returns 0 and updateBaseMatrix
     * leaves the base matrix as identity.
     */
    public int screenHeight;

    /**
     * Says which horizontal image edges touch the view's sides. checkMatrixBounds sets it and
     * onDrag reads it; EDGE_BOTH also covers an image no wider than the view.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final PhotoView imageView;
    private final GestureDetector scaleDragDetector;
    private final android.view.GestureDetector tapDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * getDisplayRect returns this same object, so a caller must read it before the next call
     * overwrites it.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    /**
     * Bounds on getScale, which reads suppMatrix alone, so 1.0 means the image as first fitted.
     */
    private float minScale = 1.0f;
    private float maxScale = 3.0f;
    private boolean zoomEnabled = true;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private int scrollEdge = EDGE_BOTH;
    private FlingRunnable currentFlingRunnable;

    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private View.OnLongClickListener longClickListener;

    /**
     * The listener and the attacher link are set before update, so the first fit and every later
     * image or size change reach this object.
     */
    public PhotoViewAttacher(PhotoView imageView) {
        this.imageView = imageView;
        Context context = imageView.getContext();
        scaleDragDetector = new ScaleDragDetector(context);
        scaleDragDetector.setOnGestureListener(this);
        tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }
        });
        imageView.setOnTouchListener(this);
        imageView.attacher = this;
        update();
    }

    public void setZoomable(boolean zoomable) {
        // When false, onTouch skips zoom and drag but still feeds taps; update also drops the
        // current zoom.
        zoomEnabled = zoomable;
        update();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // The view itself always runs in MATRIX. This value only chooses the fit in
        // updateBaseMatrix, which has no MATRIX case.
        if (scaleType == ImageView.ScaleType.MATRIX) {
            throw new IllegalArgumentException("MATRIX is not supported in PhotoView");
        }
        this.scaleType = scaleType;
        update();
    }

    public float getMinimumScale() {
        return minScale;
    }

    public void setMinimumScale(float minimumScale) {
        minScale = minimumScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    public void setMaximumScale(float maximumScale) {
        maxScale = maximumScale;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * 图片或控件尺寸变化后重新摆放图片，缩放和拖动复位
     */
    void update() {
        // Cancelling first stops a running fling from adding translations onto the freshly reset
        // suppMatrix.
        cancelFling();
        updateBaseMatrix(imageView.getDrawable());
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    private void onTap(float x, float y) {
        RectF rect = getDisplayRect();
        if (photoTapListener != null && rect != null && rect.contains(x, y)) {
            // Example: a display rect with left 100 and width 400 and a tap at x 300 give (300 -
            // 100) / 400 = 0.5.
            photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        } else if (viewTapListener != null) {
            viewTapListener.onViewTap(imageView, x, y);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (zoomEnabled) {
            ViewParent parent = v.getParent();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (parent != null) {
                        // Keeps a parent such as a ViewPager from taking the gesture; onDrag hands
                        // it back when the image is at an edge.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    cancelFling();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A pinch can end below minScale (see onScale), so on release the image is
                    // scaled back about its centre. Example: scale 0.8 with minScale 1 gives
                    // factor 1.25.
                    if (getScale() < minScale) {
                        RectF rect = getDisplayRect();
                        if (rect != null) {
                            float factor = minScale / getScale();
                            suppMatrix.postScale(factor, factor, rect.centerX(), rect.centerY());
                            checkAndDisplayMatrix();
                        }
                    }
                    break;
            }
            scaleDragDetector.onTouchEvent(ev);
        }
        // Taps and long presses are detected even when zoom is off. Returning true keeps the rest
        // of the gesture coming here.
        tapDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scaleDragDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        // 已拖到图片边缘时，把事件还给外层（比如 ViewPager 翻页）
        ViewParent parent = imageView.getParent();
        // EDGE_BOTH always releases the gesture. At the left edge only a rightward move of at
        // least one pixel releases it, and at the right edge only a leftward one, so the parent
        // takes over only when the image cannot scroll further that way.
        if (parent != null && (scrollEdge == EDGE_BOTH
                || (scrollEdge == EDGE_LEFT && dx >= 1f)
                || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // The velocities arrive negated from ScaleDragDetector, matching the scroller's offsets,
        // which grow as the image moves left or up.
        currentFlingRunnable = new FlingRunnable(imageView.getContext());
        currentFlingRunnable.fling(getViewWidth(), getViewHeight(), (int) velocityX, (int) velocityY);
        imageView.post(currentFlingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Zooming in is allowed below maxScale and zooming out above minScale, but each factor is
        // applied whole, so one step can pass a bound. Example: scale 1.05 times factor 0.9 gives
        // 0.945, under minScale 1.
        if ((scale < maxScale || scaleFactor < 1f) && (scale > minScale || scaleFactor > 1f)) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // This is the length of the matrix's first column, which equals the scale even if the
        // matrix were rotated. Example: MSCALE_X 2 and MSKEW_Y 0 give 2.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    private void cancelFling() {
        if (currentFlingRunnable != null) {
            currentFlingRunnable.cancel();
            currentFlingRunnable = null;
        }
    }

    private int getViewWidth() {
        int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        return width > 0 ? width : screenWidth;
    }

    private int getViewHeight() {
        int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        return height > 0 ? height : screenHeight;
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's own bounds through base then supp, giving where the image sits in
        // the view's content area.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    private void checkAndDisplayMatrix() {
        // Bounds are fixed first so the shown matrix includes their correction. drawMatrix is
        // rebuilt afterwards because getDisplayRect, called inside the check, also writes it.
        checkMatrixBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * 图片比控件小的方向居中，比控件大的方向不留空边
     */
    private void checkMatrixBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float height = rect.height(), width = rect.width();
        int viewHeight = getViewHeight(), viewWidth = getViewWidth();
        float deltaX = 0, deltaY = 0;
        if (height <= viewHeight) {
            // Example: a view 1000 high and an image 800 high at top 50 give deltaY = (1000 - 800)
            // / 2 - 50 = 50, moving the image to top 100.
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            // When the image is taller than the view, a gap above is closed by moving it up and a
            // gap below by moving it down; with no gap nothing moves.
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
            scrollEdge = EDGE_LEFT;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            // Exact float comparison: an image sitting flush at one side counts as at that edge.
            // Otherwise EDGE_NONE lets onDrag keep the gesture.
            scrollEdge = rect.left == 0 ? EDGE_LEFT : (rect.right == viewWidth ? EDGE_RIGHT : EDGE_NONE);
        }
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    private void updateBaseMatrix(Drawable d) {
        baseMatrix.reset();
        if (d == null) {
            return;
        }
        float viewWidth = getViewWidth(), viewHeight = getViewHeight();
        int drawableWidth = d.getIntrinsicWidth(), drawableHeight = d.getIntrinsicHeight();
        // Missing sizes, including drawables that report -1 for no intrinsic size, leave the
        // identity matrix and avoid dividing by zero.
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        switch (scaleType) {
            case CENTER:
                baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
                break;
            case CENTER_CROP: {
                // The larger factor covers the view and crops the overflow. Example: a 1000 by
                // 2000 view and a 500 by 500 drawable give factors 2 and 4, so scale 4 and an x
                // shift of (1000 - 2000) / 2 = -500.
                float scale = Math.max(widthScale, heightScale);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            default: {
                RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
                RectF dst = new RectF(0, 0, viewWidth, viewHeight);
                Matrix.ScaleToFit fit = scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END
                        : scaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL
                        : Matrix.ScaleToFit.CENTER;
                baseMatrix.setRectToRect(src, dst, fit);
                break;
            }
        }
    }

    public interface OnPhotoTapListener {
        /**
         * 点在图片上：x、y 是点击处在图片宽高中的比例（0 到 1）
         */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        /**
         * 点在控件上（图片之外，或没有设置 OnPhotoTapListener）：x、y 是控件内的坐标
         */
        void onViewTap(View view, float x, float y);
    }

    /**
     * Animates one fling: each frame steps an OverScroller and turns the change in its position
     * into a translation of suppMatrix.
     */
    private class FlingRunnable implements Runnable {

        private final OverScroller scroller;
        private int currentX, currentY;

        FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // The scroller position is the view's offset into the image, the negated display-rect
            // corner. Example: an image 1500 wide at left -200 in a 1000-wide view starts at 200
            // with a range of 0 to 500.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int minX, maxX, minY, maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                // On an axis where the image fits, the position is pinned at its start, so the
                // fling cannot move it.
                minX = maxX = startX;
            }
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            // With neither axis movable, no fling starts. A new OverScroller reports finished, so
            // run stops on its first call.
            if (minX != maxX || minY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // A rising offset means the image moves the other way. Example: currentX 200 and newX
            // 230 translate the image by -30.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            checkAndDisplayMatrix();
            currentX = newX;
            currentY = newY;
            imageView.postOnAnimation(this);
        }
    }

    /**
     * 把触摸事件分解成拖动、双指缩放和松手时的惯性滑动
     */
    private static class ScaleDragDetector implements GestureDetector {

        private final ScaleGestureDetector scaleDetector;
        private final float touchSlop;
        private final float minimumVelocity;
        private OnGestureListener listener;
        private VelocityTracker velocityTracker;
        private int activePointerId = -1;
        private float lastX, lastY;
        private boolean dragging;

        ScaleDragDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minimumVelocity = configuration.getScaledMinimumFlingVelocity();
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                        // A non-finite factor is skipped. Returning false lets
                        // ScaleGestureDetector keep accumulating the span change until an event is
                        // handled.
                        return false;
                    }
                    listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            scaleDetector.onTouchEvent(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    lastX = ev.getX();
                    lastY = ev.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // If the tracked pointer is gone, findPointerIndex gives -1 and index 0 is
                    // used instead.
                    int index = Math.max(0, ev.findPointerIndex(activePointerId));
                    float x = ev.getX(index), y = ev.getY(index);
                    float dx = x - lastX, dy = y - lastY;
                    if (!dragging) {
                        // Slop is measured from the down point because lastX moves only while
                        // dragging, so the first drag delta carries the whole distance. Example:
                        // slop 16 and a 20-pixel move give one drag of 20.
                        dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }
                    if (dragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;
                        // Only moves made after the slop feed the tracker, so the fling speed
                        // reflects the drag alone.
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    int index = ev.getActionIndex();
                    if (ev.getPointerId(index) == activePointerId) {
                        // When the tracked finger lifts, the other of the first two becomes
                        // tracked and the origin moves to it, so the next delta does not jump.
                        int newIndex = index == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newIndex);
                        lastX = ev.getX(newIndex);
                        lastY = ev.getY(newIndex);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    if (dragging && velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);
                        float vx = velocityTracker.getXVelocity(), vy = velocityTracker.getYVelocity();
                        if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                            listener.onFling(lastX, lastY, -vx, -vy);
                        }
                    }
                    // fall through: the gesture has ended
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = -1;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            return true;
        }
    }
}
