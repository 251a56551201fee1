/*
 * StringCipher implementation that hashes files rather than encrypting text. encrypt returns the
 * SHA-256 of the file at a path. encryptAll reduces that digest to a long through
 * DigestUtils.hashToLong and returns it as decimal text. decrypt hands its input back unchanged. A
 * null or empty path gives null before the file system is touched.
 */
package com.vivo.modelsdk.impl;

import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.config.StringCipher;
import com.vivo.modelsdk.common.utils.DigestUtils;

public final class NormalHashArithmetic implements StringCipher {
    public NormalHashArithmetic() {
    }

    @Override // com.vivo.modelsdk.common.manager.config.StringCipher
    public final java.lang.String encrypt(java.lang.String path) {
        if (android.text.TextUtils.isEmpty(path)) {
            return null;
        }
        ModelLog.info("NormalHashArithmetic", "getSha256 path: ".concat(java.lang.String.valueOf(path)));
        if (android.text.TextUtils.isEmpty(path)) {
            return null;
        }
        return DigestUtils.getFileSha256(new java.io.File(path));
    }

    @Override // com.vivo.modelsdk.common.manager.config.StringCipher
    public final java.lang.String encryptAll(java.lang.String... strings) {
        if (strings == null || strings.length == 0) {
            return null;
        }
        // Only the first argument is used: for {"a.bin", "b.bin"} only a.bin is hashed.
        java.lang.String path = strings[0];

        if (android.text.TextUtils.isEmpty(path)) {
            return null;
        }

        long hashValue = DigestUtils.hashToLong(DigestUtils.getFileSha256(new java.io.File(path)));
        return java.lang.Long.toString(hashValue);
    }

    @Override // com.vivo.modelsdk.common.manager.config.StringCipher
    public final java.lang.String decrypt(java.lang.String str) {
        return str;
    }
}
