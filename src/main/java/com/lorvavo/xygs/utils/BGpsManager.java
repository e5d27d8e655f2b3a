package com.lorvavo.xygs.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Keeps the latest location fix with its address. Screens that need it call create() when they
 * open and stop mLocationClient when they close.
 */
public class BGpsManager {
    private static final int SCAN_SPAN = 5000;
    private static BGpsManager instance;

    public LocationClient mLocationClient;
    private BDLocation currentLocation;

    public static synchronized BGpsManager getInstance() {
        if (instance == null) {
            instance = new BGpsManager();
        }
        return instance;
    }

    /**
     * Builds the client on the first call and (re)starts it on every call.
     */
    public void create(Context context) {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(context.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            option.setScanSpan(SCAN_SPAN);
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (location != null) {
                        currentLocation = location;
                    }
                }
            });
        }
        mLocationClient.start();
    }

    /**
     * The last fix received, or null before the first one.
     */
    public BDLocation getCurrentLocation() {
        return currentLocation;
    }
}
