/*
 * Keeps one process-wide list of activities so that exit() can finish them all at once. The first
 * addActivity also registers Application lifecycle callbacks that remove a destroyed activity from
 * the list, so finished pages are not kept there.
 */
package com.lorvavo.commonui.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登记一组打开的页面，exit() 时一起关闭
 */
public class ExitApplication {

    private static ExitApplication instance;
    private final List<Activity> activityList = new ArrayList<>();
    private boolean callbacksRegistered;

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!callbacksRegistered) {
            // Registered only once, through the first activity's Application, and covers every
            // activity in the process.
            activity.getApplication().registerActivityLifecycleCallbacks(new OnActivityDestroyed() {
                @Override
                public void onActivityDestroyed(Activity a) {
                    activityList.remove(a);
                }
            });
            callbacksRegistered = true;
        }
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void exit() {
        // Iterates over a copy, so removals made by the destroy callback cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
