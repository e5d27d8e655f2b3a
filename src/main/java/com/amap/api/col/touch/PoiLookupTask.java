package com.amap.api.col.touch;

import android.os.Message;
import android.view.MotionEvent;

import com.amap.api.maps.model.Poi;

final class PoiLookupTask implements Runnable {
    final j handler;
    final MotionEvent event;

    PoiLookupTask(j handler, MotionEvent event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public final void run() {
        try {
            Message msg = Message.obtain();
            // Event coordinates are truncated to whole pixels before the lookup.
            Poi poi = j.access$8500(handler, (int) event.getX(), (int) event.getY());
            // A found Poi is posted as message 20 only when B is set; otherwise the event goes to
            // the fallback call.
            if (handler.B != null) {
                if (poi != null) {
                    msg.what = 20;
                    msg.obj = poi;
                    handler.i.sendMessage(msg);
                } else {
                    j.access$8700(handler, event);
                }
            } else {
                j.access$8700(handler, event);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
