package com.vivo.security;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the maker's security SDK cipher (keys held in the device's TEE, not in the tree).
 * No key is available on this machine, so every call fails with {@link JVQException} and the
 * upgrade SDK sends and reads its parameters in plain form.
 */
public class SecurityCipher {

    public SecurityCipher(Context context) {
    }

    public Map<String, String> encodeUrlParams(Map<String, String> params) throws JVQException {
        throw new JVQException("no device key", -1);
    }

    public String decodeString(String data) throws JVQException {
        throw new JVQException("no device key", -1);
    }
}
