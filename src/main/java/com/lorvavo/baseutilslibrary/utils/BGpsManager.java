/*
 * Keeps one lazily created shared instance that owns a Baidu LocationClient. create builds the
 * client the first time it is called and starts it on every call.
 */
package com.lorvavo.baseutilslibrary.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/**
 * 当前位置：create 后由 mLocationClient 定位；getCurrentLocation 返回最近一次的位置，还没有时为 null。
 */
public class BGpsManager {

    private static BGpsManager instance;

    public LocationClient mLocationClient;

    public static synchronized BGpsManager getInstance() {
        if (instance == null) {
            instance = new BGpsManager();
        }
        return instance;
    }

    public void create(Context context) {
        if (mLocationClient == null) {
            // The application context keeps this long-lived client from holding on to an activity.
            mLocationClient = new LocationClient(context.getApplicationContext());
        }
        mLocationClient.start();
    }

    public BDLocation getCurrentLocation() {
        return mLocationClient == null ? null : mLocationClient.getLastKnownLocation();
    }
}
