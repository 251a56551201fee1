/*
 * Unchecked exception whose message constructor only logs the message at debug level under TAG.
 */
package com.vivo.security.vkeybox;

import vivo.util.VLog;

public class VCryptorNullRKExecption extends RuntimeException {

    private static final String TAG = VCryptorNullRKExecption.class.getSimpleName();

    public VCryptorNullRKExecption() {
    }

    public VCryptorNullRKExecption(String call) {
        VLog.d(TAG, call);
    }
}
