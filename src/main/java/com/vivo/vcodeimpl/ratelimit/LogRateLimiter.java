/*
 * Throttles log output per key. Each checkLimit call records a timestamp in that key's
 * TimeWindowCounter and is allowed only while the count for the last second stays below 299. The
 * single shared instance keeps one counter per distinct key for its whole life.
 */
package com.vivo.vcodeimpl.ratelimit;

import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogRateLimiter {
    private final static String TAG = RuleUtil.genTag(LogRateLimiter.class);
    private Map<String, TimeWindowCounter> counters = new ConcurrentHashMap<>();

    private LogRateLimiter() {
    }

    public static LogRateLimiter getInstance() {
        return Holder.getInstance();
    }

    public boolean checkLimit(String keyName) {
        // 使用key做限流
        if (TextUtils.isEmpty(keyName)) {
            // 空key
            return true;
        }
        TimeWindowCounter timeWindowCounter = counters.get(keyName);
        if (timeWindowCounter == null) {
            timeWindowCounter = new TimeWindowCounter();
        }
        timeWindowCounter.recordCall();
        counters.put(keyName, timeWindowCounter);
        // The count includes this call, so within one second calls 1 to 298 pass and every call
        // from 299 on is refused. The notice is logged only on the call that brings the count to
        // exactly 299.
        if (timeWindowCounter.getCount() >= 299) {
            if (timeWindowCounter.getCount() == 299) {
                LogUtil.i(TAG, "TAG:" + keyName + " Log printing has reached 300 lines per second. so pause!!!");
            }
            return false;
        }
        return true;
    }

    public static class Holder {
        /**
         * The instance is created when Holder is first loaded, which happens on the first
         * getInstance call.
         */
        private static final LogRateLimiter INSTANCE = new LogRateLimiter();

        public static LogRateLimiter getInstance() {
            return INSTANCE;
        }
    }
}
