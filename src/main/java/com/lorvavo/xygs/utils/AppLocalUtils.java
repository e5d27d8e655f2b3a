/*
 * Keeps small pieces of app state in private SharedPreferences files: two search histories as JSON
 * text, the located city, mute status, per-notice read flags, per-user publish times, a one-off
 * alert flag and a list of ignored versions. Each getter reads the file and key its matching
 * setter writes, and it returns a fixed default before anything is stored. Every write uses
 * commit, which writes synchronously before the method returns.
 */
package com.lorvavo.xygs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorvavo.commonui.entity.CityBean;

public class AppLocalUtils {

    /**
     * Name of the preferences file that holds both search histories, under the separate keys
     * search_his and search_user.
     */
    private static final String mall = "mall";

    /**
     * 保存搜索记录
     */
    public static void saveSearchHisInfo(Context context, JSONArray jsonArray) {
        SharedPreferences shp = context.getSharedPreferences(mall, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Passing null removes the stored history instead of writing an empty value.
        if (jsonArray != null) {
            editor.putString("search_his", jsonArray.toJSONString());
        } else {
            editor.remove("search_his");
        }
        editor.commit();
    }

    /**
     * 获取搜索记录
     */
    public static JSONArray getSearchHisInfo(Context context) {
        SharedPreferences shp = context.getSharedPreferences(mall,
                Context.MODE_PRIVATE);
        String info = shp.getString("search_his", "");
        // A missing key reads as the empty string, so this returns null both before the first save
        // and after a null save.
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        return JSON.parseObject(info, JSONArray.class);
    }

    /**
     * 保存搜索用户记录
     */
    public static void saveSearchUserHisInfo(Context context, JSONArray jsonArray) {
        SharedPreferences shp = context.getSharedPreferences(mall, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Same null-clears rule as saveSearchHisInfo, but on its own key, so the two histories
        // never overwrite each other.
        if (jsonArray != null) {
            editor.putString("search_user", jsonArray.toJSONString());
        } else {
            editor.remove("search_user");
        }
        editor.commit();
    }

    /**
     * 获取搜索用户记录
     */
    public static JSONArray getSearchUserHisInfo(Context context) {
        SharedPreferences shp = context.getSharedPreferences(mall,
                Context.MODE_PRIVATE);
        String info = shp.getString("search_user", "");
        // Null when nothing is stored, as in getSearchHisInfo.
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        return JSON.parseObject(info, JSONArray.class);
    }


    /**
     * 保存定位城市
     */
    public static void saveLocalCity(Context context, String city_name, String city_id) {
        SharedPreferences shp = context.getSharedPreferences("city", Context.MODE_PRIVATE);
        SharedPreferences.Editor eitor = shp.edit();
        eitor.putString("city_name", city_name);
        eitor.putString("city_id", city_id);
        eitor.commit();
    }

    /**
     * 获取定位所在地
     */
    public static CityBean getLocalCity(Context context) {
        SharedPreferences shp = context.getSharedPreferences("city", Context.MODE_PRIVATE);
        CityBean cityBean = new CityBean();
        // Before any save this yields an empty name and the region id "-1", which a caller can
        // test to tell that no city is stored.
        cityBean.setRegion_name(shp.getString("city_name", ""));
        cityBean.setRegion_id(shp.getString("city_id", "-1"));
        return cityBean;
    }


    /**
     * 禁言相关
     */
    public static void saveGags(Context context, int is_gag, String gag_days) {
        SharedPreferences shp = context.getSharedPreferences("gags",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor eitor = shp.edit();
        eitor.putInt("is_gag", is_gag);
        eitor.putString("gag_days", gag_days);
        eitor.commit();
    }

    /**
     * Returns 0, and getGagsDays returns an empty string, until saveGags has run; saveGags always
     * writes both values together.
     */
    public static int getGags(Context context) {
        SharedPreferences shp = context.getSharedPreferences("gags",
                Context.MODE_PRIVATE);
        return shp.getInt("is_gag", 0);
    }

    public static String getGagsDays(Context context) {
        SharedPreferences shp = context.getSharedPreferences("gags",
                Context.MODE_PRIVATE);
        return shp.getString("gag_days", "");
    }

    /**
     * 判断公告是否第一次查看
     */
    public static boolean getNoticeFirstReadState(Context context, String key) {
        SharedPreferences shp = context.getSharedPreferences("readState", Context.MODE_PRIVATE);
        // Unknown keys read as true, and setNoticeFirstReadState only ever writes false, so each
        // key reports a first view until it is marked once, with no way back here.
        return shp.getBoolean(key, true);
    }

    public static void setNoticeFirstReadState(Context context, String key) {
        SharedPreferences shp = context.getSharedPreferences("readState", Context.MODE_PRIVATE);
        shp.edit().putBoolean(key, false).commit();
    }

    /**
     * 发布时间，按用户保存
     */
    public static long getPublishTime(Context context, String uid) {
        // Each user id gets its own preferences file named time_ plus the id, so times never mix
        // between users; 0 means no time is stored.
        SharedPreferences shp = context.getSharedPreferences("time_" + uid,
                Context.MODE_PRIVATE);
        return shp.getLong("time", 0);
    }

    public static void setPublishTime(Context context, long time, String uid) {
        SharedPreferences shp = context.getSharedPreferences("time_" + uid,
                Context.MODE_PRIVATE);
        shp.edit().putLong("time", time).commit();
    }

    /**
     * 是否已提示
     */
    public static boolean getAlertTag(Context context) {
        SharedPreferences shp = context.getSharedPreferences("alert_tag", Context.MODE_PRIVATE);
        return shp.getBoolean("isAlert", false);
    }

    public static void setAlertTag(Context context, boolean tag) {
        SharedPreferences shp = context.getSharedPreferences("alert_tag", Context.MODE_PRIVATE);
        shp.edit().putBoolean("isAlert", tag).commit();
    }


    /**
     * 忽略的版本
     */

    public static String getIngoreVersionString(Context context) {
        SharedPreferences shp = context.getSharedPreferences("version",
                Context.MODE_PRIVATE);
        // Raw stored text: it starts with ";" because each add prefixes one, e.g. ";x;y" after
        // ignoring x then y, and it is empty before any add.
        return shp.getString("versioningore", "");
    }

    /**
     * Trace with stored ";x;y": the tested string is ";x;y;", which contains ";y;", so y counts as
     * ignored, while z gives false. With nothing stored the string is ";" and no version matches.
     */
    public static boolean getIngoreVersion(Context context, String version) {
        SharedPreferences shp = context.getSharedPreferences("version",
                Context.MODE_PRIVATE);
        // The ignored versions are one ";"-joined string, and membership is a match on a whole
        // ";"-delimited entry. A null version is tested as "null".
        return (shp.getString("versioningore", "") + ";")
                        .contains(";" + version + ";");
    }

    public static void setIngoreVersion(Context context, String version) {
        SharedPreferences shp = context.getSharedPreferences("version",
                Context.MODE_PRIVATE);
        // Appends without checking for duplicates, so ignoring x twice stores ";x;x"; lookups
        // still work because they only test membership.
        shp.edit().putString("versioningore", shp.getString("versioningore", "") + ";" + version).commit();
    }


}
