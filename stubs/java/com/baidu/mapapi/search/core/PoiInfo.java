// Stand-in for the Baidu map SDK (not served by any registry): one place in a search or
// reverse-geocoding answer.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
}
