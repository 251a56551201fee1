/*
 * Process-wide mutable upgrade settings held in static atomics: a stop flag, a progress base and a
 * progress limit, both starting at 40, and an upgrade level. The fields are public, so callers can
 * change them directly or through the accessors.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
* 升级全局变量
*
*/
public final class UpgradeGlobals {

    public static AtomicBoolean upgradeStopped = new AtomicBoolean(false);
    public static AtomicInteger progressBase = new AtomicInteger(40);
    public static AtomicInteger progressLimit = new AtomicInteger(40);
    /**
     * Starts at -1, which means no level has been set yet.
     */
    private static AtomicInteger upgradeLevel = new AtomicInteger(-1);

    public static void setUpgradeLevel(int level) {
        upgradeLevel.set(level);
    }

    public static void setUpgradeStopped(boolean stopped) {
        upgradeStopped.set(stopped);
    }

    public static boolean isUpgradeStopped() {
        return upgradeStopped.get();
    }

    public static int getProgressBase() {
        return progressBase.get();
    }

    public static void setProgressBase(int value) {
        progressBase.set(value);
    }

    public static int getProgressLimit() {
        return progressLimit.get();
    }

    public static void setProgressLimit(int value) {
        progressLimit.set(value);
    }

    /**
     * Any level of zero or more counts as set, so setting a negative level makes this false again.
     */
    public static boolean hasUpgradeLevel() {
        return upgradeLevel.get() >= 0;
    }
}
