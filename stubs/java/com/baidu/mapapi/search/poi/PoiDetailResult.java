// Stand-in for the Baidu map SDK (not served by any registry): a place's details, which the app never
// asks for.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
