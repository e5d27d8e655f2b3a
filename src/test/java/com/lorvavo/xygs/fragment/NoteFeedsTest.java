package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseutilslibrary.utils.BGpsManager;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import android.location.Geocoder;
import java.util.List;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = NoteFeedsTest.HangzhouGeocoder.class)
public class NoteFeedsTest extends AppTestBase {

    /** Android's Geocoder, naming every place Hangzhou. */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("浙江省");
            address.setLocality("杭州市");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void theHotFeedShowsWhatOthersPublished() {
        JSONObject a = signUp("13900000001", "pw1");
        post("/xiaoji/add", "{\"content\":\"第一条小记\",\"display\":\"1\",\"city\":\"杭州市\"}", a.getString("token"));
        JSONObject b = signUp("13900000002", "pw2");
        post("/user/followop", "{\"follow_uid\":\"" + a.getString("uid") + "\"}", b.getString("token"));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_note).performClick();
        idle();
        NoteFragment notes = (NoteFragment) main.getSupportFragmentManager().findFragmentByTag("tab1");
        RecyclerView grid = notes.storyHotFragment.getView().findViewById(R.id.rv_data);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 2);
        System.out.println("items " + grid.getAdapter().getItemCount());
        notes.storyPager.setCurrentItem(1);
        RecyclerView followed = notes.noteFocusFragment.getView().findViewById(R.id.rv_data);
        waitFor(() -> notes.noteFocusFragment.adapter.getItemCount() > 0);
        waitFor(() -> BGpsManager.getInstance().getCurrentLocation() != null);
        notes.storyPager.setCurrentItem(2);
        waitFor(() -> notes.storyFocusFragment.adapter.getItemCount() > 0);
        notes.ll_screen.performClick();
        idle();
        notes.mPopupWindow.getContentView().findViewById(R.id.ll_filter_brother).performClick();
        waitFor(() -> notes.storyFocusFragment.adapter.getItemCount() == 0);
    }
}
