/*
 * Caps log output per tag with one TimestampCounter per tag, allowing at most 298 calls within any
 * window of about one second.
 */
package com.vivo.vcodeimpl.throttle;

import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * desc   : 限制的计数器
 */
public class LogThrottle {

    private static final String TAG = RuleUtil.genTag(LogThrottle.class);

    // 记录 key,每次事件的累计次数，比如：{"logPrint" : 10}
    private Map<String, TimestampCounter> counters = new ConcurrentHashMap<>();

    private LogThrottle() {

    }

    public static LogThrottle getInstance() {
        return LogThrottle.Holder.getInstance();
    }

    /**
     * An empty tag is never limited. Every call is recorded, refused ones included, so steady
     * logging keeps a tag blocked. Example: calls 1-298 in a second pass, the 299th prints the
     * pause notice and is refused, and later calls are refused silently while the count stays
     * above 299.
     */
    public boolean allowLog(String logTag) {
        if (TextUtils.isEmpty(logTag)) {
            return true;
        }
        TimestampCounter counter = counters.get(logTag);
        if (counter == null) {
            counter = new TimestampCounter();
        }
        counter.record();
        counters.put(logTag, counter);
        if (counter.count() >= 299) {
            if (counter.count() == 299) {
                LogUtil.i(TAG, "TAG:" + logTag + " Log printing has reached 300 lines per second. so pause!!!");
            }
            return false;
        }
        return true;
    }

    public static class Holder {
        private static final LogThrottle INSTANCE = new LogThrottle();

        public static LogThrottle getInstance() {
            return INSTANCE;
        }
    }
}
