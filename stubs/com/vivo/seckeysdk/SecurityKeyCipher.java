package com.vivo.seckeysdk;

import android.content.Context;

import com.vivo.seckeysdk.utils.SecurityKeyException;

/**
 * Stand-in for the maker's TEE key SDK. This machine has no secure element holding the device
 * key, so no cipher is handed out and callers send their data unencrypted, as they do on devices
 * without the SDK.
 */
public final class SecurityKeyCipher {
    private SecurityKeyCipher() {
    }

    public static SecurityKeyCipher getInstance(Context context, String control, boolean a, boolean b) {
        return null;
    }

    public byte[] aesEncryptByFixed(byte[] data) throws SecurityKeyException {
        throw new SecurityKeyException("no device key", -1);
    }

    public byte[] aesDecryptByFixed(byte[] data) throws SecurityKeyException {
        throw new SecurityKeyException("no device key", -1);
    }

    public byte[] aesRandomKeyEncrypt(byte[] data) throws SecurityKeyException {
        throw new SecurityKeyException("no device key", -1);
    }
}
