/*
 * Connects one KeyPressListener to system key sources during construction. First it creates an
 * input monitor through AgentUtils and attaches an InputEventProxy to it. Then it registers a
 * receiver for the close-system-dialogs broadcast. The proxy reads the public listener and
 * callback fields directly, so these fields are state shared by the two classes. The constructor
 * leaves callback null, so no InputCallback fires unless that field is assigned.
 */
package app.keyevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.compat2.AgentUtils;
import util.Logger;

/**
 * Sends key events to one listener from two sources: back key through the proxied input monitor,
 * and home or recent apps through the CLOSE_SYSTEM_DIALOGS broadcast. Both paths call the listener's
 * onKeyPressed.
 */
public final class KeyEventManager implements InputEventProxy.InputListener {
    public KeyEventManager(Context context, KeyEventManager.KeyPressListener listener) {
        this.context = null;
        this.listener = null;
        this.callback = null;
        this.registered = false;
        // The receiver reads listener through KeyEventManager.this when each broadcast arrives, so
        // a later change to the field takes effect, and a null listener makes it ignore
        // broadcasts.
        this.homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (intent != null && KeyEventManager.this.listener != null) {
                    String reason = intent.getStringExtra("reason");
                    // A missing reason extra or any other value is ignored, and the listener's
                    // return value is discarded on this path.
                    if ("homekey".equals(reason)) {
                        KeyEventManager.this.listener.onKeyPressed(0);
                    } else if ("recentapps".equals(reason)) {
                        KeyEventManager.this.listener.onKeyPressed(1);
                    }
                }
            }
        };
        this.context = context;
        this.listener = listener;
        this.callback = null;
        // Context and listener must be assigned before these two calls, because both read the
        // fields; with a null context the receiver is not registered.
        this.initMonitor();
        this.registerHomeKeyReceiver();
    }

    /**
     * Opaque monitor object from AgentUtils; it stays null when creation returned null or threw.
     */
    public Object inputMonitor = null;
    public Context context = null;
    public KeyEventManager.KeyPressListener listener = null;
    public KeyEventManager.InputCallback callback = null;
    /**
     * Guards registerHomeKeyReceiver so the receiver is registered at most once.
     */
    public boolean registered = false;
    public final BroadcastReceiver homeKeyReceiver;

    private void initMonitor() {
        if (this.inputMonitor == null) {
            try {
                this.inputMonitor = AgentUtils.newFtInputMonitor(this.context);
                if (this.inputMonitor != null) {
                    InputEventProxy inputEventProxy = new InputEventProxy(this);
                    try {
                        // If attaching the proxy fails, the monitor is kept but delivers nothing
                        // to this manager, and the failure is logged only at debug level.
                        AgentUtils.registerInputListener(this.inputMonitor, inputEventProxy);
                    } catch (Exception e) {
                        Logger.debug("ReflectHelper", "FtInputMonitorUtil registerInputMoniter ex:" + e.getMessage());
                    }
                    return;
                }
                Logger.error("KeyEventManager", "initMonitor ex: FtInputMonitorUtil cannot get input monitor!");
            } catch (Exception e2) {
                Logger.error("KeyEventManager", "initMonitor ex:" + e2.getMessage());
                this.inputMonitor = null;
            }
        }
    }

    /** A system key: 0 home, 1 recent apps, 2 back (released). True when it was consumed. */
    public interface KeyPressListener {
        /**
         * Only the back-key path uses the return value, which becomes the proxy's Boolean result.
         */
        boolean onKeyPressed(int keyType);
    }

    public interface InputCallback {
        void onInputEvent();
    }

    private void registerHomeKeyReceiver() {
        // Locking on this makes the check of registered and its update one step, so concurrent
        // calls cannot register the receiver twice.
        synchronized (this) {
            if (!this.registered) {
                // With no context nothing is registered and registered stays false.
                if (this.context != null) {
                    IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                    this.context.registerReceiver(this.homeKeyReceiver, filter);
                    this.registered = true;
                }
            }
        }
    }
}
