// Stand-in for the Baidu location SDK (not served by any registry): a position fix from LocationClient,
// with the province and city Android's Geocoder names for it (null when it names none).
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    final long time;

    BDLocation(double latitude, double longitude, String province, String city, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
