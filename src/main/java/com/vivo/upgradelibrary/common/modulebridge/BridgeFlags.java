/*
 * Holds one process-wide flag word that starts from the built-in defaults, which a configuration
 * may replace or extend, and tests bits against it.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.UpgradeConfigure;

public final class BridgeFlags {

    private static Integer flags;

    /**
     * True only when every bit of position is also set in flag: flag 0b110 with position 0b010
     * gives true, with position 0b011 false.
     */
    public static boolean hasFlags(Integer flag, Integer position) {
        return (flag & position) == position;
    }

    public static Integer defaultFlags;

    public static Integer getFlags() {
        return flags;
    }

    public static void applyConfigure(UpgradeConfigure configure) {
        if (configure != null) {
            if (configure.isUseDefultFlags()) {
                // Keeping the defaults OR-s the configured bits onto them, so a configuration can
                // only add bits; otherwise its flags replace them.
                flags = defaultFlags | configure.getFlags();
            } else {
                flags = configure.getFlags();
            }
        } else {
            flags = defaultFlags;
        }
    }

    static {
        // 默认标志位
        defaultFlags = 33554946;
        flags = defaultFlags;
    }

}
