/*
 * Keeps per-key counts in a map the caller owns; a missing key reads as 0, and all three calls
 * lock the CounterUtils class.
 */
package com.vivo.vcodeimpl.util;

import java.util.Map;

/** Per-key counters kept in a map; callers synchronise as they need. */
public final class CounterUtils {
    private CounterUtils() {
    }

    public static synchronized void increment(Map<String, Integer> counts, String key) {
        counts.put(key, getCount(counts, key) + 1);
    }

    public static synchronized void decrement(Map<String, Integer> counts, String key) {
        int count = getCount(counts, key);
        // Never goes below 0, so decrementing a missing or zero key stores 0.
        counts.put(key, count > 0 ? count - 1 : 0);
    }

    public static synchronized int getCount(Map<String, Integer> counts, String key) {
        Integer count = counts.get(key);
        return count == null ? 0 : count;
    }
}
