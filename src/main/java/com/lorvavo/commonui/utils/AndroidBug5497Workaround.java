/*
 * Keeps the activity's content view sized to the visible window area while the soft keyboard
 * covers part of it. assistActivity attaches a global-layout listener to the first child of
 * android.R.id.content. On every layout pass, possiblyResizeChildOfContent compares the visible
 * frame height with the last one it handled. When the height has changed, it sets the child's
 * height either to that visible height or back to MATCH_PARENT, then requests a new layout.
 */
package com.lorvavo.commonui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏或沉浸式页面里 adjustResize 不生效（Android issue 5497）：软键盘弹出时
 * 把页面内容的高度缩到可见区域，收起后恢复。
 */
public class AndroidBug5497Workaround {

    /**
     * Call after setContentView: the constructor takes child 0 of the content frame, which must
     * already exist.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View mChildOfContent;
    /**
     * Last visible height handled; it starts at 0, so the first layout pass always goes through.
     */
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Returns early on repeated layout passes whose visible height has not changed, including
        // the pass triggered by this method's own requestLayout.
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeightNow;
        int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
        ViewGroup.LayoutParams lp = mChildOfContent.getLayoutParams();
        // The keyboard counts as shown when more than a quarter of the root height is hidden; e.g.
        // root 2000 px with 1200 px visible gives 800 > 500, so the height becomes 1200, while
        // 1900 px visible gives 100 ≤ 500, so MATCH_PARENT.
        if (usableHeightSansKeyboard - usableHeightNow > usableHeightSansKeyboard / 4) {
            lp.height = usableHeightNow;
        } else {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
    }
}
