/*
 * Per-id counters for one period, kept in three maps chosen by kind. onIncrease adds one to every
 * id of a batch, and sizeOver tells the caller when the discard map has reached its cap. The plain
 * getters and setters expose the raw maps for JSON mapping.
 */
package com.vivo.vcodeimpl.event.quality.bean;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

/**
 * Which events were triggered (kind 101), uploaded (kind 102) or discarded (other kinds), each
 * counted by id; discards are keyed "kind&id".
 */
@Keep
public class DiscardDetailInfo {
    public static final int MAX_SIZE = 500;
    private Map<String, Long> params = new HashMap<>();
    private Map<String, Long> eventTriggerSum = new HashMap<>();
    private Map<String, Long> uploadSuccessSum = new HashMap<>();

    /**
     * An unseen key starts at 1.
     */
    private static void add(Map<String, Long> map, String key) {
        Long old = map.get(key);
        map.put(key, (old == null ? 0L : old) + 1);
    }

    public synchronized void onIncrease(int type, String[] ids) {
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            if (type == 101) {
                add(eventTriggerSum, id);
            } else if (type == 102) {
                add(uploadSuccessSum, id);
            } else {
                // Kind 3 with ids {"a","a"} leaves "3&a" at 2.
                add(params, type + "&" + id);
            }
        }
    }

    public synchronized boolean sizeOver() {
        // Only the discard map is measured; the 500th distinct discard key makes this true, and
        // the trigger and upload maps have no cap here.
        return params.size() >= MAX_SIZE;
    }

    /**
     * The getters return the live maps, not copies.
     */
    public Map<String, Long> getParams() { return params; }
    public void setParams(Map<String, Long> params) { this.params = params; }
    public Map<String, Long> getEventTriggerSum() { return eventTriggerSum; }
    public void setEventTriggerSum(Map<String, Long> sum) { this.eventTriggerSum = sum; }
    public Map<String, Long> getUploadSuccessSum() { return uploadSuccessSum; }
    public void setUploadSuccessSum(Map<String, Long> sum) { this.uploadSuccessSum = sum; }
}
