/*
 * Shows a picture under a fixed crop frame, lets the user move and pinch it, and saves what lies
 * inside the frame. initViews reads the extras and decodes a downsampled bitmap. Once the view has
 * a size, it fits the bitmap to the view's width. Touches on clip_view then edit one shared
 * matrix: a pinch goes through scaleDetector and a one-finger drag becomes a translation. clip()
 * redraws the bitmap through that same matrix onto a canvas cut to the frame, so the saved pixels
 * match the screen.
 */
package com.lorvavo.commonui.clip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.commonui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪图片：intent 的 data 是要裁剪的图片，extra "mode" 选裁剪框（0 圆形，1 横条，见 ClipView），
 * "side_length" 是裁剪结果较短一边的像素数。图片可拖动、双指缩放；确定后把框内的部分存成 JPEG，
 * 以 RESULT_OK 返回，data 是这个文件的 Uri。
 */
public class ClipActivity extends BaseActivity {

    ImageView iv_clip;
    ClipView clip_view;
    Bitmap bitmap;
    int sideLength;
    /**
     * Maps bitmap pixels to iv_clip coordinates. iv_clip shows it and clip() reuses it unchanged,
     * so a change here moves both the view and the output.
     */
    final Matrix matrix = new Matrix();
    ScaleGestureDetector scaleDetector;
    float lastX, lastY;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_clip;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.black;
    }

    @Override
    public String getTitleString() {
        return "裁剪";
    }

    @Override
    public String getLeftString() {
        return "取消";
    }

    @Override
    public String getRightString() {
        return "确定";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_clip = (ImageView) findViewById(R.id.iv_clip);
        clip_view = (ClipView) findViewById(R.id.clip_view);
        // Without the extra the frame mode is 0.
        clip_view.setMode(getIntent().getIntExtra("mode", 0));
        // Without the extra the short side of the result is 200 pixels.
        sideLength = getIntent().getIntExtra("side_length", 200);

        bitmap = decode(getIntent().getData());
        // Returning before the listeners are added means no gesture or clip can run with a null
        // bitmap.
        if (bitmap == null) {
            showToast("图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        iv_clip.setImageBitmap(bitmap);
        // The view has no size yet in initViews. This waits for the first layout with a width and
        // then removes itself, so later layouts do not undo the user's pan and zoom.
        iv_clip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (iv_clip.getWidth() == 0) {
                    return;
                }
                iv_clip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 图片先铺满宽度并居中，裁剪框也在控件正中
                float scale = (float) iv_clip.getWidth() / bitmap.getWidth();
                matrix.setScale(scale, scale);
                matrix.postTranslate(0, (iv_clip.getHeight() - bitmap.getHeight() * scale) / 2);
                iv_clip.setImageMatrix(matrix);
            }
        });

        scaleDetector = new ScaleGestureDetector(mContext, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                iv_clip.setImageMatrix(matrix);
                return true;
            }
        });
        clip_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // 抬起一指后以剩下那一指为准继续拖动
                        int index = event.getActionIndex() == 0 ? 1 : 0;
                        lastX = event.getX(index);
                        lastY = event.getY(index);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves during a pinch or with two fingers are not dragged, but the origin
                        // is still updated below, so a drag after the pinch starts without a jump.
                        if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                            iv_clip.setImageMatrix(matrix);
                        }
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 按屏幕宽度采样读取（读出的宽度不到屏幕宽度的两倍），避免大图占满内存
     */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size. That stream is then used up, so a second one is
            // opened for the real decode.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Example: outWidth 4000 and screenWidth 1080. 4000 / 2 = 2000 >= 1080 gives sample 2,
            // then 4000 / 4 = 1000 stops the loop, so the bitmap is decoded 2000 wide.
            while (options.outWidth / (sample * 2) >= screenWidth) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap result = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void clip() {
        Rect rect = clip_view.getClipRect();
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        // The shorter frame side becomes sideLength. Example: a 600 by 300 frame with sideLength
        // 200 gives scale 1/3 and a 200 by 100 output.
        float scale = (float) sideLength / Math.min(rect.width(), rect.height());
        Bitmap out = Bitmap.createBitmap(Math.round(rect.width() * scale), Math.round(rect.height() * scale),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Scale then translate sends a view point p to (p - frame corner) * scale, so the frame's
        // top-left becomes the output's origin; drawing with matrix puts the bitmap where the view
        // shows it.
        canvas.scale(scale, scale);
        canvas.translate(-rect.left, -rect.top);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));

        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            e.printStackTrace();
            showToast("裁剪失败");
            // The finally block still recycles out and closes the stream. The screen stays open,
            // so the user can try again.
            return;
        } finally {
            out.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent data = new Intent();
        data.setData(Uri.fromFile(file));
        // 结果只回到本应用的页面：注明包名，Android 7 起 file:// 的 Uri 才不算外泄
        data.setPackage(getPackageName());
        setResult(RESULT_OK, data);
        finish();
    }
}
