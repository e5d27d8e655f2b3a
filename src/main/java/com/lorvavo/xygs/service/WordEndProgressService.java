/*
 * Started service that takes an int extra "time_length" as the number of seconds already counted
 * and posts a WNProgreesEvent on the default EventBus every second. Once the count reaches 600,
 * every later event carries 600 with is_publish set. A partial wake lock keeps the ticks running
 * while the device sleeps. onDestroy removes the pending tick and releases the lock.
 */
package com.lorvavo.xygs.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.lorvavo.xygs.evententity.WNProgreesEvent;

import org.simple.eventbus.EventBus;

public class WordEndProgressService extends BaseService {
    private Handler handler = new Handler();
    private int time_length;
    private PowerManager.WakeLock wakeLock;

    // Counts up once per second to 600, then keeps posting a publish event
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Worked example: starting at 595, the events carry 596 to 600, and from the sixth
            // tick on each event is a publish event.
            if (time_length<600) {
                time_length ++;
                WNProgreesEvent event = new WNProgreesEvent();
                event.time_length = time_length;
                EventBus.getDefault().post(event);
            } else {
                WNProgreesEvent event = new WNProgreesEvent();
                event.is_publish = true;
                event.time_length = 600;
                EventBus.getDefault().post(event);
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without the extra changes nothing. A start with it resets the count and replaces
        // any pending tick instead of adding a second chain.
        if (intent!=null&&intent.hasExtra("time_length")) {
            time_length = intent.getIntExtra("time_length",0);
            keepLive();
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,1000);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    protected void keepLive() {
        // The lock is created once and reused, and acquired only when not already held, so
        // repeated starts hold a single lock.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, className);
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

}
