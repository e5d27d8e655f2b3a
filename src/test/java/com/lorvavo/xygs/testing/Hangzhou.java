package com.lorvavo.xygs.testing;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.lorvavo.baseutilslibrary.utils.BGpsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone is in Hangzhou: Android's Geocoder (a shadow for @Config(shadows = ...)) names every
 * place 浙江省 杭州市, and {@link #switchLocationOn} turns location on with a GPS fix there (and
 * lets the app's location manager start afresh, not with an earlier test's application).
 */
@Implements(Geocoder.class)
public class Hangzhou {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        return Collections.singletonList(address);
    }

    public static void switchLocationOn(Application app) throws ReflectiveOperationException {
        Field gps = BGpsManager.class.getDeclaredField("instance");
        gps.setAccessible(true);
        gps.set(null, null);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }
}
