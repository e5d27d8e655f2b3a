// Stand-in for the Baidu map SDK's geocoder (not served by any registry). There is no map service: a
// reverse geocode answers, on the main thread, with the one place it was given, named by its
// coordinates.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        PoiInfo place = new PoiInfo();
        place.name = String.format(Locale.ROOT, "%.5f, %.5f", option.location.latitude, option.location.longitude);
        place.address = place.name;
        final List<PoiInfo> places = new ArrayList<>();
        places.add(place);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(places));
                }
            }
        });
        return true;
    }
}
