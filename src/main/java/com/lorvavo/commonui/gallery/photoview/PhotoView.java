/*
 * ImageView held in MATRIX mode that tells its PhotoViewAttacher about new images and sizes. The
 * attacher links itself by setting attacher; until then these overrides act like a plain
 * ImageView.
 */
package com.lorvavo.commonui.gallery.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片控件：图片的位置和缩放由挂在它上面的 PhotoViewAttacher 用矩阵控制
 */
public class PhotoView extends ImageView {

    PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect in MATRIX mode, which the attacher relies on.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base fit depends on the view's size, so a size change refits the image and resets
        // the zoom.
        if (attacher != null) {
            attacher.update();
        }
    }
}
