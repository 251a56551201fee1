/*
 * Tells the ROM flavour from two system properties read through SystemUtils, looking for the
 * flavour's word anywhere in either value.
 */
package com.vivo.upgradelibrary.common.utils;

/** Which of the maker's ROM flavours runs. */
public final class RomUtils {
    private RomUtils() {
    }

    /** The gaming brand's "Monster UI" flavour, which takes its own dialog colours. */
    public static boolean isMonsterUi() {
        // Either property alone is enough, and lowercasing first lets any case of the word match.
        return SystemUtils.getSystemProperty("ro.vivo.os.name", "").toLowerCase().contains("monster")
                || SystemUtils.getSystemProperty("ro.vivo.rom.style", "").toLowerCase().contains("monster");
    }
}
