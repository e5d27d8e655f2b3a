/*
 * LinearLayout that infers the soft keyboard opening or closing from how its height changes
 * between measure passes. Each onMeasure compares the height offered by the parent with the height
 * from the last layout. A large shrink is saved as the keyboard size in shared preferences and
 * reported, along with hide events and the end of each measure, to an optional listener.
 */
package com.lorvavo.componentlibrary.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class KeyboardDetectorLayout extends LinearLayout {
    /**
     * 键盘监听接口，监听键盘的弹出和隐藏
     */
    public interface OnSoftKeyboardListener {
        /**
         * 键盘被弹出
         *
         * @param keyboardSize 键盘高度
         */
        public void onShown(int keyboardSize);

        /**
         * 键盘被隐藏
         */
        public void onHidden();

        /**
         * 当测量结束之后被调用
         */
        public void onMeasureFinished();
    }

    private OnSoftKeyboardListener listener;

    public KeyboardDetectorLayout(Context context) {
        this(context, null);
    }

    public KeyboardDetectorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardDetectorLayout(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a layout of 1800 px that is now offered 1000 px gives a diff of 800, which
        // is reported as an 800 px keyboard; the reverse change gives -800 and calls onHidden.
        int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        final int actualHeight = getHeight();
        int diff = actualHeight - proposedHeight;
        Log.i("TAG", "proposedHeight=" + proposedHeight);
        Log.i("TAG", "actualHeight=" + actualHeight);
        Log.i("TAG", "diff=" + diff);
        // The 20 px margin on either side ignores small height changes that are not a keyboard.
        if (diff > 20) {
            // The last detected size is stored under "size" in the "in_put" preferences; commit()
            // writes it synchronously during measuring.
            SharedPreferences sh = getContext().getSharedPreferences("in_put", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sh.edit();
            editor.putInt("size", diff);
            Log.i("TAG", "size=" + diff);
            editor.commit();
            if (listener != null)
                listener.onShown(diff);
        } else if (actualHeight > 0 && diff < -20) {
            if (listener != null)
                listener.onHidden();
        }

        // The shown and hidden callbacks above fire before this measure completes, while
        // onMeasureFinished fires after it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (listener != null)
            listener.onMeasureFinished();
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }
}
