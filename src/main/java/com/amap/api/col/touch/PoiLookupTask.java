/*
 * Looks up a Poi at the touch point through j; when map.B is set and a Poi is found, sends it to
 * map.i as message 20, otherwise passes the event to another j routine.
 */
package com.amap.api.col.touch;

import android.os.Message;
import android.view.MotionEvent;

import com.amap.api.maps.model.Poi;

final class PoiLookupTask implements Runnable {
    final j map;
    final MotionEvent event;

    PoiLookupTask(j map, MotionEvent event) {
        this.map = map;
        this.event = event;
    }

    @Override
    public final void run() {
        try {
            Message msg = Message.obtain();
            // The casts truncate toward zero, so x 12.7 becomes 12.
            Poi poi = j.access$8500(map, (int) event.getX(), (int) event.getY());
            if (map.B != null) {
                if (poi != null) {
                    msg.what = 20;
                    msg.obj = poi;
                    map.i.sendMessage(msg);
                } else {
                    j.access$8700(map, event);
                }
            } else {
                j.access$8700(map, event);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
