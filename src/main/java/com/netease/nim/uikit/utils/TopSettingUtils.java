/*
 * Keeps, per user, a set of flagged recent contacts in the private TopSettings preferences file.
 * Each key is the user id followed directly by the contact id; for example, uid 42 and contact abc
 * give the key 42abc.
 */
package com.netease.nim.uikit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public class TopSettingUtils {
    private static final String tag = "TopSettings";

    public static void setTag(Context context,String uid, RecentContact recentContact) {
        SharedPreferences shp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =  shp.edit();
        editor.putBoolean(uid+recentContact.getContactId(),true);
        editor.commit();
    }

    public static void removeTag(Context context, String uid,RecentContact recentContact) {
        SharedPreferences shp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        shp.edit().remove(uid+recentContact.getContactId()).commit();
    }

    /**
     * Only the key's presence is checked, not its stored value, so a key is flagged from setTag
     * until removeTag deletes it.
     */
    public static boolean isTag(Context context, String uid,RecentContact recentContact){
        SharedPreferences shp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        return    shp.contains(uid+recentContact.getContactId());
    }
}
