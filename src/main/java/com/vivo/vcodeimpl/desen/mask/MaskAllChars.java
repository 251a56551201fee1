/*
 * Replaces each character of a non-empty value with '*', so the result keeps the input length.
 */
package com.vivo.vcodeimpl.desen.mask;

import android.text.TextUtils;

/**
 * The mask rule|方案: masking all characters
 */
public class MaskAllChars extends MaskStrategy {

    @Override
    public String mask(String value) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        String mask = "";
        int len = value.length();
        for (int i = 0; i < len; i++) {
            mask += "*";
        }
        return mask;
    }
}
