/*
 * Base Android service that gives each subclass a main-thread Handler passing every message to the
 * overridable handleMsg hook. onCreate registers that handler in MessageHandlerStore under the
 * concrete class name, and onDestroy removes the same handler. Subclasses that override these
 * lifecycle methods must still call super, or the handler is never registered or never removed.
 */
package com.lorvavo.xygs.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;

public class BaseService extends Service {
    private Handler mHandler;
    protected int mHashCode;
    String className;

    public final int MSG_ONSUCCESS = 0;
    public final int MSG_ONERROR = 1;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, so the no-argument Handler is bound to the main looper the service
        // is created on.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        mHashCode = hashCode();
        className = getClass().getName();
        // Registered under the class name so messages can be routed to this service
        MessageHandlerStore.addHandler(className, mHandler);
    }

    /**
     * Empty by default. Subclasses override it to act on messages routed to their class name.
     */
    protected void handleMsg(Message msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageHandlerStore.removeHandler(className, mHandler);
    }
}
