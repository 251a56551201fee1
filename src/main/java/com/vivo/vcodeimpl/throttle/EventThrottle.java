/*
 * Per-key rate limiter backed by a shared map of TimestampCounter, each counting calls within
 * roughly the last second.
 */
package com.vivo.vcodeimpl.throttle;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * desc   : 限制的计数器
 */
public class EventThrottle {

    // 记录 key,每次事件的累计次数，比如：{"moduleId_event" : 10}
    private Map<String, TimestampCounter> counters = new ConcurrentHashMap<>();

    private EventThrottle() {

    }

    public static EventThrottle getInstance() {
        return EventThrottle.Holder.getInstance();
    }

    /**
     * Returns -1 for an empty key, -2 once calls in the window reach period, else 1. Refused calls
     * are recorded too: with period 10, the tenth call within a second and later ones get -2 until
     * older calls age out.
     */
    public int acquire(String key, int period) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        TimestampCounter counter = counters.get(key);
        if (counter == null) {
            counter = new TimestampCounter();
        }
        counter.record();
        counters.put(key, counter);
        if (counter.count() >= period) {
            return -2;
        }
        return 1;
    }

    public static class Holder {
        private static final EventThrottle INSTANCE = new EventThrottle();

        public static EventThrottle getInstance() {
            return INSTANCE;
        }
    }
}
