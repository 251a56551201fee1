/*
 * Lists nine activity window states: four landscape and four portrait screen fractions, plus a
 * picture mode.
 */
package com.vivo.upgradelibrary.moduleui.common.utils;

public final class ScreenHelper {
    public enum ActivityWindowState {
        LANDSCAPE_ONE_THIRD,
        LANDSCAPE_ONE_SECOND,
        LANDSCAPE_TWO_THIRDS,
        LANDSCAPE_FULL_SCREEN,
        PORTRAIT_ONE_THIRD,
        PORTRAIT_ONE_SECOND,
        PORTRAIT_TWO_THIRDS,
        PORTRAIT_FULL_SCREEN,
        PICTURE_MODE
    }
}
