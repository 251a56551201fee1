/*
 * Supplies hash-based strings: a fixed constant, the SHA-256 of a file, and a 32-bit decimal
 * number folded from part of a file's SHA-256.
 */
package com.vivo.upgradelibrary.normal;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ConfigStringProvider;
import com.vivo.upgradelibrary.common.utils.Sha256Utils;

import java.io.File;

public final class NormalHashArithmetic implements ConfigStringProvider {
    @Override
    public final String getValue() {
        return "123456789012345";
    }

    @Override
    public final String getValueFor(final String path) {
        // Returns null for a null or empty path, otherwise whatever Sha256Utils gives for the
        // file.
        String shaValue = null;
        if (TextUtils.isEmpty(path)) {
            return shaValue;
        }
        UpgradeLog.info("NormalHashArithmetic", "getSha256 path: " + path);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return Sha256Utils.sha256OfFile(new File(path));
    }

    @Override
    public final String getValues(final String... paths) {
        if (paths == null || paths.length == 0) {
            return null;
        }
        String path = paths[0];
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        long hex = System.nanoTime();
        String sha256 = Sha256Utils.sha256OfFile(new File(path));
        if (TextUtils.isEmpty(sha256) || sha256.length() < 24) {
            return Long.toString(hex);
        }
        // Hex digits 8 to 23 are split into two 8-digit halves read as unsigned values, and their
        // sum is masked to 32 bits. For example, "ffffffff00000001" gives 0xFFFFFFFF + 1 =
        // 0x100000000, which masks to 0 and returns "0". Non-hex characters make Integer.parseInt
        // throw NumberFormatException.
        String subSha256 = sha256.substring(8, 24);
        long highHex = 0;
        long lowHex = 0;
        int subStartIndex = 0;
        int subStartNext = 0;
        while (subStartIndex < 8) {
            subStartNext = subStartIndex + 1;
            highHex = highHex * 16 + Integer
                    .parseInt(subSha256.substring(subStartIndex, subStartNext), 16);
            subStartIndex = subStartNext;
        }
        while (subStartNext < subSha256.length()) {
            subStartIndex = subStartNext + 1;
            lowHex = lowHex * 16 + Integer
                    .parseInt(
                            subSha256.substring(subStartNext, subStartIndex), 16);
            subStartNext = subStartIndex;
        }
        return Long.toString((highHex + lowHex) & 0xFFFFFFFFL);
    }
}
