/*
 * Fans each alert out to every listener in insertion order; the copy-on-write list lets iteration
 * run while other threads add listeners.
 */
package com.vivo.vcodeimpl.event.alert;

import com.vivo.vcodeimpl.event.quality.bean.QualityInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners (the alert reporter by default) that a module went over a traffic limit. */
public final class AlertManager {
    private final List<AlertListener> listeners = new CopyOnWriteArrayList<>();

    public AlertManager() {
        // Each new manager starts with one QualityAlertReporter, so alerts are reported even when
        // no other listener is added.
        listeners.add(new QualityAlertReporter());
    }

    public void alert(QualityInfo info, String moduleId) {
        for (AlertListener listener : listeners) {
            listener.onAlert(info, moduleId);
        }
    }
}
