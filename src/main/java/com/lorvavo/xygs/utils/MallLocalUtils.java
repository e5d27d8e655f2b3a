/*
 * Keeps the search history as one JSON string under "search_his" in the private "mall" preferences
 * file, and parses it back as a JSONArray.
 */
package com.lorvavo.xygs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * description： 提供对SharePreferences的增加，读取操作
 */

public class MallLocalUtils {
    private static final String mall = "mall";

    /**
     * 保存数据
     */
    public static void saveSearchHisInfo(Context context, JSONArray jsonArray) {
        SharedPreferences shp = context.getSharedPreferences(mall, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // A null array removes the key instead of storing anything, so a later read reports no
        // history.
        if (jsonArray != null) {
            editor.putString("search_his", jsonArray.toJSONString());
        } else {
            editor.remove("search_his");
        }
        // commit writes synchronously and blocks until the preferences are saved.
        editor.commit();
    }

    /**
     * 得到数据。
     */
    public static JSONArray getSearchHisInfo(Context context) {
        String info = context.getSharedPreferences(mall, Context.MODE_PRIVATE).getString("search_his", "");
        // A missing or empty entry yields null, not an empty array, so callers must check for
        // null.
        return TextUtils.isEmpty(info) ? null : JSON.parseObject(info, JSONArray.class);
    }
}
