package com.vivo.analytics;

import android.content.Context;

import com.vivo.analytics.single.SingleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's analytics SDK (it uploads to the maker's analytics server, which is
 * not rebuilt). Events are kept per app id until {@link #flush(String)}, which hands them to
 * {@link #getSent(String)} instead of a server.
 */
public final class VivoDataReport {
    private static final VivoDataReport INSTANCE = new VivoDataReport();

    private final Map<String, String> versions = new HashMap<>();
    private final Map<String, Integer> identifiers = new HashMap<>();
    private final Map<String, List<SingleEvent>> pending = new HashMap<>();
    private final Map<String, List<SingleEvent>> sent = new HashMap<>();

    private VivoDataReport() {
    }

    public static VivoDataReport getInstance() {
        return INSTANCE;
    }

    public synchronized void initBySDK(Context context, String appId, String version) {
        versions.put(appId, version);
    }

    public synchronized void setIdentifiers(String appId, int ids) {
        identifiers.put(appId, ids);
    }

    public synchronized void setOverseaIdentifiers(String appId, int ids) {
        identifiers.put(appId, ids);
    }

    public synchronized void onSingleDelayEventBySDK(String appId, SingleEvent event) {
        list(pending, appId).add(event);
    }

    public synchronized void onSingleImemediateEventBySDK(String appId, SingleEvent event) {
        list(sent, appId).add(event);
    }

    public synchronized void flush(String appId) {
        List<SingleEvent> events = pending.remove(appId);
        if (events != null) {
            list(sent, appId).addAll(events);
        }
    }

    public synchronized List<SingleEvent> getSent(String appId) {
        return new ArrayList<>(list(sent, appId));
    }

    private static List<SingleEvent> list(Map<String, List<SingleEvent>> map, String appId) {
        List<SingleEvent> events = map.get(appId);
        if (events == null) {
            events = new ArrayList<>();
            map.put(appId, events);
        }
        return events;
    }
}
