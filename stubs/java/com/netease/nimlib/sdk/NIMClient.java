// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.File;

public final class NIMClient {
    private static String sdkStorageDirPath;

    private NIMClient() {
    }

    /** Keeps the storage path and, given a LoginInfo, logs in with it. */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        sdkStorageDirPath = options != null && options.sdkStorageRootPath != null
                ? options.sdkStorageRootPath : new File(context.getFilesDir(), "nim").getPath();
        if (loginInfo != null) {
            InProcessIm.IM.login(loginInfo);
        }
    }

    /** Every service is answered by the one in-process IM. */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(InProcessIm.IM);
    }

    public static String getSdkStorageDirPath() {
        return sdkStorageDirPath;
    }

    /** The stand-in posts no status-bar notifications, so there is nothing to switch. */
    public static void toggleNotification(boolean on) {
    }
}
