/*
 * Keeps the process-wide flag word, starting at defaultFlags and replaced by updateFlags from an
 * UpgradeConfigure. hasFlag tests bits within a flag word.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.UpgradeConfigure;

public final class UpgradeFlags {

    public static Integer defaultFlags = 33554946;
    private static Integer currentFlags = defaultFlags;

    public static Integer getCurrentFlags(){
        return currentFlags;
    }

    public static void updateFlags(UpgradeConfigure configure){
        if(configure == null){
            currentFlags = defaultFlags;
            return;
        }
        // With defaults on, the configured bits are merged into defaultFlags; otherwise the
        // configured value replaces them entirely.
        if (configure.isUseDefultFlags()) {
            currentFlags = defaultFlags | configure.getFlags();
        } else {
            currentFlags = configure.getFlags();
        }
    }

    /**
     * 查询是否包含某个FLAG
     */
    public static boolean hasFlag(Integer bit, Integer flag) {
        // True only when every bit of flag is set: bit 6 with flag 2 gives 2, so true, while flag
        // 9 gives 0, so false.
        return (bit & flag) == flag;
    }

}
