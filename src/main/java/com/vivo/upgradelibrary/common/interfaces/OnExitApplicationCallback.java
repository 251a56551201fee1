/*
 * A single callback with no arguments; how to close is left to the host.
 */
package com.vivo.upgradelibrary.common.interfaces;

/** Asked to close the host application (forced upgrade cancelled, install started). */
public interface OnExitApplicationCallback {
    void onExitApplication();
}
