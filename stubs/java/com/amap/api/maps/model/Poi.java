// Stand-in for the AMap SDK (not served by any registry): a place on the map, which the app's map-touch
// code only passes along.
package com.amap.api.maps.model;

public class Poi {
}
