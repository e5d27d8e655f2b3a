/*
 * Wraps ViewPager's intercept check so an IllegalArgumentException becomes a plain refusal to
 * intercept. Both constructors just pass through, so the pager can be built from code or from
 * layout XML.
 */
package com.lorvavo.commonui.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager 在页内图片双指缩放时可能因指针下标失效抛出 IllegalArgumentException，这里吞掉它不拦截事件
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves this event with the page; later events can still be
            // intercepted.
            return false;
        }
    }
}
