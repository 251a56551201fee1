/*
 * A single callback with one flag, which is true when the permissions were granted.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

/** Told whether the permissions the upgrade dialog asked for were granted. */
public interface PermissionCallback {
    void onResult(boolean isAllow);
}
