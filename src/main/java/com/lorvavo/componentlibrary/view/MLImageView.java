/*
 * Darkens the image only while the view is pressed, using a colour filter that is set or cleared
 * each time the drawable state changes.
 */
package com.lorvavo.componentlibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按下时变暗的图片（可点击的封面）
 */
public class MLImageView extends ImageView {

    private static final int PRESSED_SHADE = Color.argb(0x55, 0, 0, 0);

    public MLImageView(Context context) {
        this(context, null);
    }

    public MLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // SRC_ATOP keeps the black shade (alpha 0x55 of 0xFF) to the image's own pixels, so
            // transparent areas stay clear.
            setColorFilter(PRESSED_SHADE, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
