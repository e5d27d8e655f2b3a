// Stand-in for the Simple EventBus library (not served by any registry). Registered objects get each
// posted event in every @Subscriber method whose parameter type accepts it and whose tag matches the
// post's tag (posts here carry the default tag); delivery runs on the main thread through a Handler
// on the main Looper, and skips objects unregistered in the meantime.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    /** Registration order is delivery order. */
    private final Map<Object, List<Method>> subscribers = new IdentityHashMap<>();
    private final List<Object> order = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1
                        && seen.add(m.getName() + "(" + m.getParameterTypes()[0].getName() + ")")) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        synchronized (subscribers) {
            if (!subscribers.containsKey(subscriber)) {
                subscribers.put(subscriber, methods);
                order.add(subscriber);
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            if (subscribers.remove(subscriber) != null) {
                for (int i = 0; i < order.size(); i++) {
                    if (order.get(i) == subscriber) {
                        order.remove(i);
                        break;
                    }
                }
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    private void post(final Object event, String tag) {
        Handler main = new Handler(Looper.getMainLooper());
        synchronized (subscribers) {
            for (Object subscriber : order) {
                for (Method m : subscribers.get(subscriber)) {
                    if (m.getParameterTypes()[0].isInstance(event)
                            && m.getAnnotation(Subscriber.class).tag().equals(tag)) {
                        // Every delivery is posted to the main thread whatever mode the
                        // @Subscriber names, unlike Simple EventBus, where a POST-mode subscriber
                        // runs on the posting thread and an ASYNC one on a worker thread.
                        main.post(delivery(subscriber, m, event));
                    }
                }
            }
        }
    }

    private Runnable delivery(final Object subscriber, final Method method, final Object event) {
        return new Runnable() {
            @Override
            public void run() {
                synchronized (subscribers) {
                    if (!subscribers.containsKey(subscriber)) {
                        return;
                    }
                }
                try {
                    method.invoke(subscriber, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        };
    }
}
