/*
 * Which way to animate is read from the view's visibility. A visible view shrinks from its current
 * height and is set to GONE at the end; otherwise it becomes visible and grows to the fixed
 * height. Each frame writes the height into the view's layout params, and the arrow turns over the
 * same duration.
 */
package com.lorvavo.xygs.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Folds a view open or shut by animating its height between 0 and a height given in dp, and turns
 * an arrow view half a turn to match.
 */
public class HiddenAnimUtils {
    private static final long DURATION = 300;

    private View hideView;
    private View arrowView;
    /**
     * The open height in pixels, fixed at construction; later changes to the display density are
     * not seen.
     */
    private int heightPx;

    public static HiddenAnimUtils newInstance(Context context, View hideView, View arrowView, int heightDp) {
        return new HiddenAnimUtils(context, hideView, arrowView, heightDp);
    }

    private HiddenAnimUtils(Context context, View hideView, View arrowView, int heightDp) {
        this.hideView = hideView;
        this.arrowView = arrowView;
        // Converts dp to pixels with rounding. At density 2.75 and 40 dp, 110.0 + 0.5 truncates to
        // 110; at density 1.5 and 25 dp, 37.5 + 0.5 gives 38.
        this.heightPx = (int) (context.getResources().getDisplayMetrics().density * heightDp + 0.5f);
    }

    public void toggle() {
        // Direction follows visibility rather than height, so a toggle during a collapse, while
        // the view is still visible, starts another collapse from the current height.
        if (hideView.getVisibility() == View.VISIBLE) {
            animateHeight(hideView.getHeight(), 0, true);
            rotateArrow(0f, 180f);
        } else {
            // Made visible before growing from 0, so every frame resizes a view that is actually
            // laid out.
            hideView.setVisibility(View.VISIBLE);
            animateHeight(0, heightPx, false);
            rotateArrow(180f, 0f);
        }
    }

    private void animateHeight(int from, int to, final boolean hideAtEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = hideView.getLayoutParams();
                // getAnimatedValue returns an Integer here, because the animator was built with
                // ofInt.
                params.height = (int) animation.getAnimatedValue();
                hideView.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hideAtEnd) {
                    // Only a collapse hides the view at the end. Its height stays at 0 until the
                    // next expand sets it frame by frame.
                    hideView.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private void rotateArrow(float from, float to) {
        // The arrow is optional; a null arrowView skips the rotation entirely.
        if (arrowView != null) {
            ObjectAnimator.ofFloat(arrowView, "rotation", from, to).setDuration(DURATION).start();
        }
    }
}
