// Stand-in for the AMap SDK's obfuscated map-view class `j` (in no served AMap version), with
// only what the SDK's touch tasks in src/main (PoiLookupTask, ViewRefreshTask) use. The access$
// names are those of the SDK's compiler-made accessors; here they are plain methods. No map is
// drawn, so there is no POI under any point, and a tap or refresh has nothing to act on.
package com.amap.api.col.touch;

import android.os.Handler;
import android.view.MotionEvent;

import com.amap.api.maps.model.Poi;

class j {
    // The POI click listener; none can be set here.
    Object B;
    Handler i;

    static Poi access$8500(j map, int x, int y) {
        return null;
    }

    static void access$8700(j map, MotionEvent event) {
    }

    static void access$11000(j map) {
    }
}
