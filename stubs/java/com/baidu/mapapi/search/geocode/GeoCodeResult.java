// Stand-in for the Baidu map SDK (not served by any registry): the answer to a forward geocode, which
// the app never asks for.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
