/*
 * setSize must run first. It stores the display size, less the status bar when asked, and the
 * design size in static fields, and it works out the text ratio from the two diagonals. auto then
 * walks a view tree depth first. It scales text by the diagonal ratio, fixed widths and left/right
 * padding and margins by the width ratio, and fixed heights and top/bottom padding and margins by
 * the height ratio. Until a display size is stored, auto does nothing.
 */
package com.lorvavo.baseutilslibrary.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 屏幕适配：布局按设计稿像素写，运行时按 显示尺寸/设计尺寸 的比例缩放。
 * setSize 记下显示尺寸，auto 缩放控件的宽高、内外边距和字号（含全部子控件）。
 */
public class AutoUtils {

    public static int displayWidth;
    public static int displayHeight;
    private static int designWidth;
    private static int designHeight;
    /**
     * 字号比例：显示屏对角线 / 设计稿对角线
     */
    public static double textPixelsRate = 1;

    public static void setSize(Activity act, boolean hasStatusBar, int designWidth, int designHeight) {
        // Bad input keeps the earlier sizes and ratio; a design size below 1 would make the later
        // ratios divide by zero.
        if (act == null || designWidth < 1 || designHeight < 1) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        if (hasStatusBar) {
            // The status bar height is taken off so the height ratio matches the area the layout
            // actually fills.
            height -= getStatusBarHeight(act.getResources());
        }
        AutoUtils.displayWidth = metrics.widthPixels;
        AutoUtils.displayHeight = height;
        AutoUtils.designWidth = designWidth;
        AutoUtils.designHeight = designHeight;
        // With no status bar, a 1080×1920 display and a 750×1334 design give diagonals of about
        // 2202.9 and 1530.4, so text grows by about 1.44.
        double displayDiagonal = Math.sqrt(Math.pow(displayWidth, 2) + Math.pow(displayHeight, 2));
        double designDiagonal = Math.sqrt(Math.pow(designWidth, 2) + Math.pow(designHeight, 2));
        textPixelsRate = displayDiagonal / designDiagonal;
    }

    private static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Returns zero when the system defines no such dimension, so no height is taken off.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void auto(Activity act) {
        if (act == null || act.getWindow() == null) {
            return;
        }
        auto(act.getWindow().getDecorView());
    }

    public static void auto(View view) {
        if (view == null || displayWidth < 1 || displayHeight < 1) {
            return;
        }
        // Each view is scaled before its children. A second call on the same tree scales the
        // already scaled values again.
        autoTextSize(view);
        autoSize(view);
        autoPadding(view);
        autoMargin(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                auto(group.getChildAt(i));
            }
        }
    }

    private static void autoTextSize(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize returns pixels, so the new size is set in COMPLEX_UNIT_PX: 28 px at
            // ratio 1.44 becomes 40.32 px.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(tv.getTextSize()));
        }
    }

    private static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        // Only positive sizes are scaled; MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 keep their
        // meaning.
        if (lp.width > 0) {
            lp.width = getDisplayWidthValue(lp.width);
        }
        if (lp.height > 0) {
            lp.height = getDisplayHeightValue(lp.height);
        }
        // Setting the params again makes the view request a new layout with the changed size.
        view.setLayoutParams(lp);
    }

    private static void autoPadding(View view) {
        view.setPadding(getDisplayWidthValue(view.getPaddingLeft()), getDisplayHeightValue(view.getPaddingTop()),
                getDisplayWidthValue(view.getPaddingRight()), getDisplayHeightValue(view.getPaddingBottom()));
    }

    private static void autoMargin(View view) {
        // Views whose layout params carry no margins are skipped.
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.leftMargin = getDisplayWidthValue(lp.leftMargin);
        lp.topMargin = getDisplayHeightValue(lp.topMargin);
        lp.rightMargin = getDisplayWidthValue(lp.rightMargin);
        lp.bottomMargin = getDisplayHeightValue(lp.bottomMargin);
        view.setLayoutParams(lp);
    }

    /**
     * 设计稿上的横向像素换算成屏幕像素
     */
    public static int getDisplayWidthValue(float designWidthValue) {
        // Below 2 design px (a divider line) the value is kept, so it never rounds down to nothing.
        if (designWidth < 1 || Math.abs(designWidthValue) < 2) {
            return (int) designWidthValue;
        }
        // 375 design px with displayWidth 1080 and designWidth 750 gives 375 × 1080 / 750 = 540;
        // the cast drops any fraction.
        return (int) (designWidthValue * displayWidth / designWidth);
    }

    /**
     * 设计稿上的纵向像素换算成屏幕像素
     */
    public static int getDisplayHeightValue(float designHeightValue) {
        // Same rule as for width: values under 2 design px, or a call before a design height is
        // stored, pass through truncated.
        if (designHeight < 1 || Math.abs(designHeightValue) < 2) {
            return (int) designHeightValue;
        }
        // 100 design px with displayHeight 1920 and designHeight 1334 gives 143.9, truncated to
        // 143.
        return (int) (designHeightValue * displayHeight / designHeight);
    }

    /**
     * 设计稿上的字号（像素）换算成屏幕像素
     */
    public static float getTextSize(float designTextSize) {
        // textPixelsRate is 1 until setSize runs, so text sizes are unchanged before then.
        return (float) (designTextSize * textPixelsRate);
    }
}
