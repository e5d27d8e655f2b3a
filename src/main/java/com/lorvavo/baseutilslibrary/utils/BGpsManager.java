package com.lorvavo.baseutilslibrary.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.BDLocation;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 当前位置：create 后由 mLocationClient 从系统 LocationManager（GPS 和网络定位）接收位置，
 * 再用 Geocoder 查出省和市；getCurrentLocation 返回最近一次的位置，还没有时为 null。
 */
public class BGpsManager {

    private static BGpsManager instance;

    public LocationClient mLocationClient;
    private volatile BDLocation currentLocation;

    public static synchronized BGpsManager getInstance() {
        if (instance == null) {
            instance = new BGpsManager();
        }
        return instance;
    }

    public void create(Context context) {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(context.getApplicationContext());
        }
        mLocationClient.start();
    }

    public BDLocation getCurrentLocation() {
        return currentLocation;
    }

    public class LocationClient implements LocationListener {

        private Context context;
        private LocationManager locationManager;

        LocationClient(Context context) {
            this.context = context;
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        public void start() {
            if (locationManager == null) {
                return;
            }
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    if (!locationManager.isProviderEnabled(provider)) {
                        continue;
                    }
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null && currentLocation == null) {
                        onLocationChanged(last);
                    }
                    locationManager.requestLocationUpdates(provider, 60 * 1000L, 100f, this, Looper.getMainLooper());
                } catch (SecurityException | IllegalArgumentException e) {
                    // 没有定位权限或没有这个定位源：这一路不定位
                }
            }
        }

        public void stop() {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        }

        @Override
        public void onLocationChanged(final Location location) {
            final BDLocation bdLocation = new BDLocation();
            bdLocation.setLatitude(location.getLatitude());
            bdLocation.setLongitude(location.getLongitude());
            currentLocation = bdLocation;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!Geocoder.isPresent()) {
                        return;
                    }
                    try {
                        List<Address> addresses = new Geocoder(context, Locale.CHINA)
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            BDLocation located = new BDLocation();
                            located.setLatitude(location.getLatitude());
                            located.setLongitude(location.getLongitude());
                            located.setProvince(addresses.get(0).getAdminArea());
                            located.setCity(addresses.get(0).getLocality());
                            if (currentLocation == bdLocation) {
                                currentLocation = located;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
