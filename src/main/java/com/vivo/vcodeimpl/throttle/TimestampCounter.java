/*
 * Sliding one-second window of event times taken from elapsedRealtime and used by both throttles;
 * record and count both synchronize on lock.
 */
package com.vivo.vcodeimpl.throttle;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimestampCounter {

    private List<Long> timestamps = new ArrayList<>();
    public final Object lock = new Object();

    /**
     * Drops head entries that are null or more than 1000 ms from now and stops at the first recent
     * one, relying on times being appended in order.
     */
    private void removeExpired(long now) {
        Iterator<Long> iterator = timestamps.iterator();
        while (iterator.hasNext()) {
            Long timestamp = iterator.next();
            if (timestamp == null || Math.abs(now - timestamp) > 1000) {
                iterator.remove();
            } else {
                break;
            }
        }
    }

    /**
     * 记录每条 要统计的事件
     */
    public void record() {
        // 防止用户手动修改时间导致不准的问题
        final long now = SystemClock.elapsedRealtime();
        synchronized (lock) {
            timestamps.add(now);
            removeExpired(now);
        }
    }

    /**
     * 返回事件的次数
     */
    public int count() {
        // The size reflects only the pruning done by the last record, so stale entries stay
        // counted until the next record.
        synchronized (lock) {
            return timestamps.size();
        }
    }
}
