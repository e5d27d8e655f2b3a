/*
 * onCreate registers a global layout listener on the activity's decor view. After every layout
 * pass, the listener measures how far the visible frame's bottom sits above the screen height
 * taken in the constructor. keyBoardHeight keeps the last reported height, so a pop is reported
 * only when the height changes and a close is reported once.
 */
package com.lorvavo.baseutilslibrary.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起：可见区域的底边比屏幕高度少出五分之一以上即视为键盘弹出
 */
public class KeyBoardHelper {

    private Activity activity;
    private OnKeyBoardStatusChangeListener listener;
    private int screenHeight;
    private int keyBoardHeight;

    public KeyBoardHelper(Activity activity) {
        this.activity = activity;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }

    public void onCreate() {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setOnKeyBoardStatusChangeListener(OnKeyBoardStatusChangeListener listener) {
        this.listener = listener;
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int height = screenHeight - rect.bottom;
            // On a 1920 px screen, a bottom of 1100 leaves 820 > 384, which is a pop; a bottom of
            // 1800 leaves 120, which counts as closed.
            if (height > screenHeight / 5) {
                if (height != keyBoardHeight) {
                    keyBoardHeight = height;
                    if (listener != null) {
                        listener.OnKeyBoardPop(height);
                    }
                }
            } else if (keyBoardHeight > 0) {
                int oldHeight = keyBoardHeight;
                keyBoardHeight = 0;
                if (listener != null) {
                    // Reports the last popped height, which is saved before keyBoardHeight is
                    // reset.
                    listener.OnKeyBoardClose(oldHeight);
                }
            }
        }
    };

    public interface OnKeyBoardStatusChangeListener {
        void OnKeyBoardPop(int keyBoardheight);

        void OnKeyBoardClose(int oldKeyBoardheight);
    }
}
