/*
 * A lifecycle observer whose start and stop callbacks are empty, so registering it changes nothing
 * for its owner.
 */
package com.vivo.evmevik.common.widget;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

// Lifecycle callbacks that intentionally do nothing.
public final class ThemeObserver implements DefaultLifecycleObserver {
    @Override
    public void onStop(LifecycleOwner owner) {
    }

    @Override
    public void onStart(LifecycleOwner owner) {
    }
}
