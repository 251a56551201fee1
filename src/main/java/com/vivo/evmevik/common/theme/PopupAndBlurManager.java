/*
 * Keeps at most one listener in a lazily created singleton and forwards volume-up-hint and
 * blur-guide show requests to it. Callers get the instance, register a listener, then trigger
 * notifications. With no listener registered, each notify call does nothing.
 */
package com.vivo.evmevik.common.theme;

public final class PopupAndBlurManager {
    public static final Companion Companion = new Companion();
    /**
     * Volatile so the unlocked first read in getInstance sees a fully constructed manager.
     */
    private volatile static PopupAndBlurManager instance = null;
    private PopupAndBlurListener popupListener;

    private PopupAndBlurManager() {
    }

    public final void notifyShowVolumeUpHint() {
        // Reading the field once into a local keeps a concurrent unregister from nulling it
        // between the check and the call.
        PopupAndBlurListener popupAndBlurListener = popupListener;
        if (popupAndBlurListener != null) {
            popupAndBlurListener.showVolumeUpHint();
        }
    }

    public final void notifyShowBlurGuide() {
        PopupAndBlurListener popupAndBlurListener = popupListener;
        if (popupAndBlurListener != null) {
            popupAndBlurListener.showBlurGuide();
        }
    }

    public final boolean hadRegisted() {
        return popupListener != null;
    }

    public final void registerListener(PopupAndBlurListener popupAndBlurListener) {
        // Replaces any earlier listener, and passing null behaves like unregisterListener.
        popupListener = popupAndBlurListener;
    }

    public final void unregisterListener() {
        popupListener = null;
    }

    /** The one manager, for Kotlin callers (where Companion names the nested class, not this field). */
    public static PopupAndBlurManager getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public final PopupAndBlurManager getInstance() {
            // This fast path skips the lock once the instance exists.
            PopupAndBlurManager instance = PopupAndBlurManager.instance;
            if (instance == null) {
                // double-checked locking for the lazily created singleton
                synchronized (this) {
                    instance = PopupAndBlurManager.instance;
                    if (instance == null) {
                        instance = new PopupAndBlurManager();
                        PopupAndBlurManager.instance = instance;
                    }
                }
            }
            return instance;
        }
    }
}
