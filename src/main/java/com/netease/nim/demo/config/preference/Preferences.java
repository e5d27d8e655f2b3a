/*
 * Stores the IM login account and token as strings in a private SharedPreferences file opened
 * through BaseApplication's context; each getter returns null until a value has been saved.
 */
package com.netease.nim.demo.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvavo.commonui.customer.BaseApplication;

/**
 * The IM account and token last logged in with, kept for the next start.
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        // apply() writes in the background, but the value can be read in the same process at once.
        prefs().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static String getUserAccount() {
        return prefs().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        prefs().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public static String getUserToken() {
        return prefs().getString(KEY_USER_TOKEN, null);
    }

    private static SharedPreferences prefs() {
        return BaseApplication.context.getSharedPreferences("nim_login", Context.MODE_PRIVATE);
    }
}
