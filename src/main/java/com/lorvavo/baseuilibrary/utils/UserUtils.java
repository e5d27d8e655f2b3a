package com.lorvavo.baseuilibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.R;
import com.lorvavo.baseuilibrary.entity.LoginRes;
import com.lorvavo.baseuilibrary.entity.User;

/**
 * The signed-in user, kept in the app's preferences: the token (empty when signed out), the login
 * answer as JSON, the IM account, and the region lists read once from assets.
 */
public class UserUtils {
    private static final String PREFS = "user";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getToken(Context context) {
        return get(context, "token");
    }

    public static void saveToken(Context context, String token) {
        put(context, "token", token);
    }

    public static void removeToken(Context context) {
        prefs(context).edit().remove("token").apply();
    }

    /**
     * Never null: signed out, it is an empty login whose user has no fields set.
     */
    public static LoginRes getLoginInfo(Context context) {
        String json = get(context, "login_info");
        LoginRes res = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, LoginRes.class);
        if (res == null) {
            res = new LoginRes();
        }
        if (res.getData() == null) {
            res.setData(new User());
        }
        return res;
    }

    public static void saveLoginInfo(Context context, String json) {
        put(context, "login_info", json);
    }

    public static void saveAccid(Context context, String accid) {
        put(context, "accid", accid);
    }

    public static String getCityInfo(Context context) {
        return get(context, "city_info");
    }

    public static void saveCityInfo(Context context, String json) {
        put(context, "city_info", json);
    }

    public static String getAddressInfo(Context context) {
        return get(context, "address_info");
    }

    public static void saveAddressInfo(Context context, String json) {
        put(context, "address_info", json);
    }

    public static void setSoftInputHeight(Context context, int height) {
        prefs(context).edit().putInt("soft_input_height", height).apply();
    }

    /**
     * Shows the avatar at url, or the default head of the gender ("小姐姐" or "小哥哥").
     */
    public static void displayHead(Context context, String gender, ImageView view, String url) {
        int head = "小姐姐".equals(gender) ? R.mipmap.icon_headdefault_women : R.mipmap.icon_headdefault_man;
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(head).error(head)).into(view);
    }
}
