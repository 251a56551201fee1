/*
 * A single callback the host implements; it receives the activity itself and the new flag, which
 * is true on entering multi-window mode.
 */
package com.vivo.upgradelibrary.common.interfaces;

import android.app.Activity;

/** Told when the upgrade dialog activity enters or leaves multi-window mode. */
public interface OnActivityMultiWindowChangedCallback {
    void onActivityMultiWindowChanged(Activity activity, boolean isInMultiWindowMode);
}
