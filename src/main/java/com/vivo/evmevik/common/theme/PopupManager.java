/*
 * Process-wide singleton that passes volume-up and volume-down hint requests to every registered
 * PopupListener. Listeners are added and removed explicitly, and each notify call walks the list
 * in registration order.
 */
package com.vivo.evmevik.common.theme;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PopupManager {

    /**
     * Volatile so that the unlocked first read in getInstance sees a fully constructed manager.
     */
    private static volatile PopupManager instance;

    public static final Companion Companion = new Companion(null);

    /**
     * Duplicates are allowed: a listener registered twice is called twice per notify, and each
     * unregister removes one entry.
     */
    private final List<PopupListener> popupListeners;

    public final void notifyShowVolumeDownHint() {
        Iterator<PopupListener> it = this.popupListeners.iterator();
        while (it.hasNext()) {
            it.next().showVolumeDownHint();
        }
    }

    public final void notifyShowVolumeUpHint() {
        Iterator<PopupListener> it = this.popupListeners.iterator();
        while (it.hasNext()) {
            it.next().showVolumeUpHint();
        }
    }

    public final void registerListener(PopupListener popupListener) {
        // A null listener is rejected with an exception before it can reach the list.
        Intrinsics.checkNotNullParameter(popupListener, "popupListener");
        this.popupListeners.add(popupListener);
    }

    public final void unregisterListener(PopupListener popupListener) {
        Intrinsics.checkNotNullParameter(popupListener, "popupListener");
        this.popupListeners.remove(popupListener);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked locking: once the instance is set, callers return without locking, and
         * the second check inside the lock stops two threads that both saw null from creating two
         * managers.
         */
        public final PopupManager getInstance() {
            PopupManager popupManager;
            PopupManager popupManager2 = PopupManager.instance;
            if (popupManager2 != null) {
                return popupManager2;
            }
            synchronized (this) {
                popupManager = PopupManager.instance;
                if (popupManager == null) {
                    popupManager = new PopupManager(null);
                    PopupManager.instance = popupManager;
                }
            }
            return popupManager;
        }

        private Companion() {
        }
    }

    private PopupManager() {
        this.popupListeners = new ArrayList();
    }

    public PopupManager(DefaultConstructorMarker marker) {
        this();
    }
}
