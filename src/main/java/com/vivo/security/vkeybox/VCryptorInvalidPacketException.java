/*
 * Unchecked exception whose message constructor logs the message at debug level under TAG instead
 * of storing it.
 */
package com.vivo.security.vkeybox;

import vivo.util.VLog;

public class VCryptorInvalidPacketException extends RuntimeException {

    private static final String TAG = VCryptorPayloadCheckException.class.getSimpleName();

    public VCryptorInvalidPacketException() {
    }

    public VCryptorInvalidPacketException(String call) {
        VLog.d(TAG, call);
    }
}
