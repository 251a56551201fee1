/*
 * Unchecked exception; its message-taking constructor logs the text at debug level rather than
 * setting the exception message.
 */
package com.vivo.security.vkeybox;

import vivo.util.VLog;

public class VCryptorPayloadCheckException extends RuntimeException {

    private static final String TAG = VCryptorPayloadCheckException.class.getSimpleName();

    public VCryptorPayloadCheckException() {
    }

    public VCryptorPayloadCheckException(String call) {
        VLog.d(TAG, call);
    }
}
