/*
 * Draws a darkened mask over the view with a see-through circle or band in the middle, outlined by
 * a light stroke, and reports the matching crop rectangle. setMode picks the shape (0 for the
 * circle, 1 for the full-width band) and redraws. onDraw paints on an offscreen layer and punches
 * the hole with a DST_OUT paint before outlining it. onDraw also caches the view size in width and
 * height, which getClipRect reads, so the rectangle only matches the screen after at least one
 * draw.
 */
package com.lorvavo.commonui.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

public class ClipView extends View {
    private static final int LAYER_FLAGS = Canvas.MATRIX_SAVE_FLAG |
            Canvas.CLIP_SAVE_FLAG |
            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
            Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
            Canvas.CLIP_TO_LAYER_SAVE_FLAG;
    public int mode;
    int width;
    int height;
    /**
     * Height of the mode 1 band, scaled from 300 by AutoUtils in the constructor.
     */
    int rectHeight;
    private Paint paint = new Paint();
    private Paint borderPaint = new Paint();
    private Xfermode xfermode;
    /**
     * Half of this (2, by integer division) pads the drawn shapes; the full value insets the band
     * that getClipRect returns.
     */
    private int clipBorderWidth = 4;
    //圆半径占整个控件宽的百分比
    private float radiusWidthRatio = 0.45f;


    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint.setAntiAlias(true);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(context.getResources().getColor(R.color.color_f2f2f2));
        borderPaint.setStrokeWidth(clipBorderWidth);
        borderPaint.setAntiAlias(true);

        // DST_OUT erases the destination wherever this paint draws, which is what cuts the hole in
        // the mask.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        rectHeight = AutoUtils.getDisplayWidthValue(300);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Redraws so the new shape replaces the old one on screen.
        invalidate();
    }

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        width = getWidth();
        height = getHeight();

        //save bounds into a layer.
        canvas.saveLayer(0f, 0f, width, height, null, LAYER_FLAGS);

        // The layer opened just above receives this fill, so the hole erased next clears only the
        // mask, and content under the view shows through when restore composites the layer.
        canvas.drawColor(Color.parseColor("#a8000000"));

        paint.setXfermode(xfermode);

        if (mode == 0) {
            // Example: width 1000 and height 1600 give a hole centred at (500,800) with radius
            // 450+2=452. The outline is then drawn at the same radius with borderPaint, which has
            // no xfermode.
            canvas.drawCircle(width / 2, height / 2, width * radiusWidthRatio + clipBorderWidth / 2, paint);
            canvas.drawCircle(width / 2, height / 2, width * radiusWidthRatio + clipBorderWidth / 2, borderPaint);
        } else if (mode == 1) {
            // Example: height 1600 and rectHeight 300 give top 800-150-2=648 and bottom 952,
            // spanning x from 2 to width-2.
            canvas.drawRect(clipBorderWidth / 2, height / 2 - rectHeight / 2 - clipBorderWidth / 2, width - clipBorderWidth / 2, height / 2 + rectHeight / 2 + clipBorderWidth / 2, paint);
            canvas.drawRect(clipBorderWidth / 2, height / 2 - rectHeight / 2 - clipBorderWidth / 2, width - clipBorderWidth / 2, height / 2 + rectHeight / 2 + clipBorderWidth / 2, borderPaint);
        }

        canvas.restore();

    }

    public Rect getClipRect() {
        Rect rect = new Rect();
        // Example: width 1000 and height 1600 give left 50, right 950, top 350 and bottom 1250,
        // the square around the circle without its border padding.
        if (mode == 0) {
            rect.left = (int) (width / 2 - width * radiusWidthRatio);
            rect.right = (int) (width / 2 + width * radiusWidthRatio);
            rect.top = (int) (height / 2 - width * radiusWidthRatio);
            rect.bottom = (int) (height / 2 + width * radiusWidthRatio);
        } else {
            rect.left = clipBorderWidth;
            rect.right = width - clipBorderWidth;
            rect.top = height / 2 - rectHeight / 2 + clipBorderWidth;
            rect.bottom = height / 2 + rectHeight / 2 - clipBorderWidth;
        }
        return rect;
    }
}
