/*
 * A single shared registry that holds each dialog only through a weak reference, so a registered
 * dialog can still be garbage collected. onDialogCreate prunes cleared references before adding.
 * getDialogs returns a new list of the dialogs still alive. Both methods lock the instance, so
 * they may be called from any thread.
 */
package com.torviria.resmap;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Keeps the dialogs that are made, so that they can be told of a configuration change. */
public final class ConfigMonitor {
    private static final ConfigMonitor INSTANCE = new ConfigMonitor();
    private final List<WeakReference<Dialog>> dialogs = new ArrayList<>();

    private ConfigMonitor() {
    }

    public static ConfigMonitor get() {
        return INSTANCE;
    }

    public synchronized void onDialogCreate(Dialog dialog) {
        // Walks backwards so each removal leaves the indices still to be checked unchanged.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).get() == null) {
                dialogs.remove(i);
            }
        }
        // A dialog registered twice is kept twice and listed twice.
        dialogs.add(new WeakReference<>(dialog));
    }

    public synchronized List<Dialog> getDialogs() {
        List<Dialog> list = new ArrayList<>();
        for (WeakReference<Dialog> ref : dialogs) {
            if (ref.get() != null) {
                list.add(ref.get());
            }
        }
        return list;
    }
}
