/*
 * A single callback with no arguments; it carries no package name or path.
 */
package com.vivo.upgradelibrary.common.interfaces;

/** Told when the SDK starts installing the downloaded package. */
public interface OnInstallCallback {
    void onInstallStart();
}
