/*
 * Reads this package's version name from the PackageManager and wraps it in an AppInfo, returning
 * null when the package lookup fails.
 */
package com.lorvavo.baseutilslibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 本应用的安装信息，取不到时返回 null
     */
    public static AppInfo getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Flag 0 asks only for the basic package info, which already includes versionName.
            return new AppInfo(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static class AppInfo {
        private String versionName;

        public AppInfo(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
