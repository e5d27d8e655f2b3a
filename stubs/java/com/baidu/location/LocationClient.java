// Stand-in for the Baidu location SDK's client (not served by any registry), on Android's
// LocationManager: start() listens to every enabled provider and takes their last known fixes, stop()
// stops listening, and getLastKnownLocation() gives the newest fix, named by Android's Geocoder
// (looked up off the main thread). Without location permission there is no fix.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private volatile BDLocation lastLocation;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            resolve(location);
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
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void start() {
        for (String provider : manager.getProviders(true)) {
            try {
                manager.requestLocationUpdates(provider, 10000, 0, listener, Looper.getMainLooper());
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    resolve(last);
                }
            } catch (SecurityException e) {
                return;
            }
        }
    }

    public void stop() {
        manager.removeUpdates(listener);
    }

    public BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    private void resolve(final Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String province = null;
                String city = null;
                try {
                    List<Address> found = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        province = found.get(0).getAdminArea();
                        city = found.get(0).getLocality();
                    }
                } catch (IOException e) {
                    // no name for this place: the fix keeps its coordinates only
                }
                BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(),
                        province, city, location.getTime());
                synchronized (LocationClient.this) {
                    if (lastLocation == null || lastLocation.time <= fix.time) {
                        lastLocation = fix;
                    }
                }
            }
        }).start();
    }
}
