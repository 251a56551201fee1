/*
 * Counts calls made in the last second. It keeps their elapsed-realtime timestamps in arrival
 * order and drops those older than 1000 ms on each new call, with the lock guarding the list.
 */
package com.vivo.vcodeimpl.ratelimit;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimeWindowCounter {
    public final Object lock = new Object();
    private List<Long> timestamps = new ArrayList<>();

    private void pruneExpired(long currentTime) {
        Iterator<Long> iter = timestamps.iterator();
        while (iter.hasNext()) {
            Long timestamp = iter.next();
            // The scan stops at the first timestamp still inside the window, which relies on the
            // timestamps being in nondecreasing order.
            if (timestamp == null || Math.abs(currentTime - timestamp) > 1 * 1000) {
                iter.remove();
            } else {
                break;
            }
        }
    }

    public void recordCall() {
        long current = SystemClock.elapsedRealtime();
        synchronized (lock) {
            timestamps.add(current);
            pruneExpired(current);
        }
    }

    public int getCount() {
        synchronized (lock) {
            return timestamps.size();
        }
    }
}
