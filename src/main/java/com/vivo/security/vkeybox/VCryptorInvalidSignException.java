/*
 * Unchecked exception; its message constructor writes the message to the debug log and does not
 * keep it.
 */
package com.vivo.security.vkeybox;

import vivo.util.VLog;

public class VCryptorInvalidSignException extends RuntimeException {

    private static final String TAG = VCryptorInvalidSignException.class.getName();

    public VCryptorInvalidSignException() {
    }

    public VCryptorInvalidSignException(String call) {
        VLog.d(TAG, call);
    }
}
