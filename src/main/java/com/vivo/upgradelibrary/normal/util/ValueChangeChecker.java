/*
 * Tells whether a string differs from a value read once, at class load, through ModuleBridge; null
 * or empty input always counts as unchanged.
 */
package com.vivo.upgradelibrary.normal.util;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;

public final class ValueChangeChecker {
    private static final String localValue = ModuleBridge.getInstance().getHashArithmetic().getValue();

    public static boolean isChanged(String newValue) {
        return !TextUtils.isEmpty(newValue) && !localValue.equals(newValue);
    }
}
