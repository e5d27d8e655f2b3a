// Stand-in for the Baidu map SDK's place search (not served by any registry). There is no map service:
// a search in a city answers, on the main thread, with one place named by the keyword in that city,
// on the first page of results.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        PoiInfo place = new PoiInfo();
        place.name = option.keyword;
        place.address = option.city;
        place.city = option.city;
        final List<PoiInfo> places = new ArrayList<>();
        if (option.pageNum == 0) {
            places.add(place);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(places));
                }
            }
        });
        return true;
    }
}
