/*
 * refresh() acts only when the DnsTask's target is a Dispatcher holding an app context; any other
 * target, or a missing context, leaves the network values as they were.
 */
package net.syrovel;

import app.log.DLog;

import httpdns.dispatch.Dispatcher;

import sysprops.NetworkHelper;

import task.DnsTask;

/**
 * Told by NetworkChangeCallback when a network appears or disappears, after the network kind has
 * been read again: the SIM operator that picks the operator IPs is read again too, so answers for
 * the new network don't wait for the ten-minute refresh.
 */
public final class NetworkRefreshListener {
    public final DnsTask task;

    public NetworkRefreshListener(DnsTask task) {
        this.task = task;
    }

    public final void refresh() {
        Object target = this.task.target;
        if (target instanceof Dispatcher && ((Dispatcher) target).appContext != null) {
            NetworkHelper.refresh(((Dispatcher) target).appContext);
            // The log line is built only when logging is enabled, so the two reads cost nothing
            // otherwise.
            if (DLog.logEnabled) {
                DLog.info("NetStateObserver", "network changed, state: " + NetworkHelper.networkState.get() + ", operator: " + NetworkHelper.operatorType.get());
            }
        }
    }
}
