// Stand-in for the Baidu map SDK (not served by any registry): an indoor search answer, which the app
// never asks for.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
