/*
 * Keeps event parameters in the cache map inherited from KeyValueCache. To report a single event
 * it copies that map and posts a SingleEventTask to TaskRunner's handler, so later parameter
 * changes do not reach an event already queued. It also reports whether accessibility touch
 * exploration is on.
 */
package app.tracking;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import base.LogUtil;
import base.TaskRunner;
import base.TaskWrapper;

import reflect.l_2;

import cache.KeyValueCache;

import checks.Checks;

import com.vivo.vivostitcher.lifecycle.ComponentApplication;
import com.vivo.vtouch.trace.TraceApplication;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class BuriedPointTracker extends KeyValueCache {
    public String TAG = "BuriedPointBase";
    /**
     * Refers to the same map object as the inherited cache, so writes through either name are seen
     * by both.
     */
    public ConcurrentHashMap<String, String> pointParams;

    public BuriedPointTracker() {
        ConcurrentHashMap<String, String> concurrentHashMap = this.cache;
        this.pointParams = concurrentHashMap;
    }

    public final void reportSingleEvent(String eventId, long eventStartTimestamp, long eventEndTimestamp) {
        Checks.checkParameterIsNotNull(eventId, "eventId");
        LogUtil.print(this.TAG, "onSingleDelayEvent==", eventId);
        l_2<ConcurrentHashMap<String, String>> pointParams = new l_2<>();
        pointParams.a = new ConcurrentHashMap<>();
        ConcurrentHashMap<String, String> original = this.pointParams;
        // snapshot of the current params for the posted event
        ConcurrentHashMap<String, String> copy = new ConcurrentHashMap<>();
        // ConcurrentHashMap iteration tolerates concurrent puts, so entries added during the copy
        // may or may not be included.
        for (Map.Entry<String, String> entry : original.entrySet()) {
            copy.put(entry.getKey(), entry.getValue());
        }
        pointParams.a = copy;
        TaskRunner instance = TaskRunner.Holder.instance;
        // Throws NullPointerException when the TaskRunner singleton is null, before anything is
        // posted.
        Objects.requireNonNull(instance);
        // The event is reported later on the handler's thread, with the timestamps passed through
        // unchanged.
        TaskRunner.handler.post(
                new TaskWrapper(new SingleEventTask(eventId, eventStartTimestamp, eventEndTimestamp, pointParams, this))
        );
    }

    public final boolean isAccessibilityTouchEnabled() {
        ComponentApplication application = TraceApplication.instance;
        Object service = null;
        if (application != null) {
            Context context = application.getApplication();
            if (context != null) {
                service = context.getSystemService("accessibility");
            }
        }

        // Returns false when there is no application instance, no context, or no
        // AccessibilityManager service.
        AccessibilityManager manager = service instanceof AccessibilityManager ? (AccessibilityManager) service : null;
        return manager != null ? manager.isTouchExplorationEnabled() : false;
    }
}
