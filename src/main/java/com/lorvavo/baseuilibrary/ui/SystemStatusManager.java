/*
 * Colors an activity's status bar only after tinting has been enabled, and only on Lollipop or
 * later; otherwise setStatusBarTintResource does nothing.
 */
package com.lorvavo.baseuilibrary.ui;

import android.app.Activity;
import android.os.Build;

/**
 * Tints the status bar of an activity whose window is translucent.
 */
public class SystemStatusManager {
    private final Activity activity;
    private boolean tintEnabled;

    public SystemStatusManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintEnabled = enabled;
    }

    public void setStatusBarTintResource(int colorRes) {
        if (tintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // colorRes is a color resource id, resolved through the activity's own resources.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
