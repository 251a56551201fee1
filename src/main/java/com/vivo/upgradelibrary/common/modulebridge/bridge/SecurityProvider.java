/*
 * Both calls take a Context: encryption turns a parameter map into one string, and decryption
 * turns a string into a string.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

import java.util.Map;

/** Encrypts the query's parameters and decrypts the server's answer. */
public interface SecurityProvider {
    String encryptParams(Context context, Map<String, String> params);

    String decryptString(Context context, String data);
}
