/*
 * Contract for starting a fresh model download, which BaseUpgrade.startUpgrade calls when no
 * usable local files exist.
 */
package com.vivo.modelsdk.common.upgrademode;

public interface Upgrader {
    void doUpgrade();
}
