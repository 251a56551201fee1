/*
 * Replaces every character of the input with an asterisk, so the output keeps the input's length;
 * null or empty input is returned unchanged.
 */
package com.vivo.vcodeimpl.desen.mask;

import android.text.TextUtils;

/** 全量脱敏 */
public class FullMaskStrategy extends MaskStrategy {

    @Override
    public String mask(String originText) {
        if (TextUtils.isEmpty(originText)) {
            return originText;
        }
        String result = "";
        for (int i = 0, length = originText.length(); i < length; i++) {
            result += "*";
        }
        return result;
    }

}
