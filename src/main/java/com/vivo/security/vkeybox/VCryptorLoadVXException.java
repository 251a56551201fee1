/*
 * Unchecked exception; its message constructor logs the given text at debug level and does not
 * store it.
 */
package com.vivo.security.vkeybox;

import vivo.util.VLog;

public class VCryptorLoadVXException extends RuntimeException {

    private static final String TAG = VCryptorPayloadCheckException.class.getSimpleName();

    public VCryptorLoadVXException() {
    }

    public VCryptorLoadVXException(String call) {
        VLog.d(TAG, call);
    }
}
