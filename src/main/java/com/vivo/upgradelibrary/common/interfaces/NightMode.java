/*
 * Five plain constants with no fields or methods of their own, one for each night-mode policy.
 */
package com.vivo.upgradelibrary.common.interfaces;

/**
 * How the upgrade dialogs follow the night mode: the system's reversal, the SDK's own night
 * colours, always day, always night, or no night styling at all.
 */
public enum NightMode {
    SYSTEM_AUTO_REVERSE_NIGHT_MODE,
    CUSTOM_NIGHT_MODE,
    DAY_MODE,
    NIGHT_MODE,
    NOT_SUPPORT_NIGHT_MODE
}
