/*
 * Adapter for Application.ActivityLifecycleCallbacks with empty bodies for every callback except
 * onActivityDestroyed, which stays abstract. A subclass, such as the anonymous one in
 * ExitApplication, therefore only writes the destroy handler.
 */
package com.lorvavo.commonui.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Application-wide lifecycle callbacks that act only when an activity is destroyed.
 */
abstract class OnActivityDestroyed implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
