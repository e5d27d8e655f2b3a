/*
 * LinearLayout that uses each measure pass to judge whether the soft keyboard is open, from how
 * far the visible window frame stops short of the screen bottom. It tells the listener only when
 * that judgement flips, then measures as usual.
 */
package com.lorvavo.componentlibrary.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 每次测量时看窗口可见区域：底边离屏幕底部超过屏幕高度的四分之一即认为软键盘弹出，
 * 状态变化时告诉 Listener
 */
public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {

    private Listener listener;
    /**
     * Last reported state; it starts false, so nothing is sent until a keyboard is first detected.
     */
    private boolean keyboardShown;

    public LinearLayoutThatDetectsSoftKeyboard(Context context) {
        super(context);
    }

    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // E.g. a 2000 px screen with a visible bottom at 1200 gives 800 > 500, so shown; a bottom
        // of 0 always counts as hidden.
        boolean shown = rect.bottom > 0 && screenHeight - rect.bottom > screenHeight / 4;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                listener.onSoftKeyboardShown(shown);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface Listener {
        void onSoftKeyboardShown(boolean isShowing);
    }
}
