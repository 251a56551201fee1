/*
 * Limits requests per key against a per-second maximum that the caller passes in, using the same
 * per-key TimeWindowCounter scheme. It returns -1 for an empty key, -2 when over the limit and 1
 * when allowed.
 */
package com.vivo.vcodeimpl.ratelimit;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestRateLimiter {
    private Map<String, TimeWindowCounter> counters = new ConcurrentHashMap<>();

    private RequestRateLimiter() {
    }

    public static RequestRateLimiter getInstance() {
        return Holder.getInstance();
    }

    public int checkLimit(String keyName, int perSecondMaxNum) {
        // 使用key做限流
        if (TextUtils.isEmpty(keyName)) {
            // 空key
            return -1;
        }
        TimeWindowCounter timeWindowCounter = counters.get(keyName);
        if (timeWindowCounter == null) {
            timeWindowCounter = new TimeWindowCounter();
        }
        timeWindowCounter.recordCall();
        counters.put(keyName, timeWindowCounter);
        // Refused calls are still recorded, so steady traffic keeps the key refused. With
        // perSecondMaxNum 5, the first 4 calls in a second return 1 and the fifth returns -2.
        if (timeWindowCounter.getCount() >= perSecondMaxNum) {
            return -2;
        }
        return 1;
    }

    public static class Holder {
        private static final RequestRateLimiter INSTANCE = new RequestRateLimiter();

        public static RequestRateLimiter getInstance() {
            return INSTANCE;
        }
    }
}
