/*
 * A single callback that receives the UpGradeState of a stopped upgrade.
 */
package com.vivo.upgradelibrary.upmode;

/** Told by the SDK why an upgrade stopped. */
public interface UpgradeStateCallBack {
    void onUpgradeCallBack(UpGradeState state);
}
