/*
 * An AppBarLayout with a public isIntercept flag. While the flag is set, the layout claims every
 * touch event before its children see it; otherwise it intercepts as a normal AppBarLayout does.
 */
package com.lorvavo.xygs.utils;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyAppbarLayout extends AppBarLayout {
    public boolean isIntercept;//是否拦截滑动事件

    public MyAppbarLayout(Context context) {
        super(context);
    }

    public MyAppbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isIntercept){
            return true;
        }else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
