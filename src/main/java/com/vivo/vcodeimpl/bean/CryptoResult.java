/*
 * Holds an encrypted key, encrypted data and a return code, with no setters; the constructor keeps
 * the array references it is given.
 */
package com.vivo.vcodeimpl.bean;

import androidx.annotation.Keep;

@Keep
public class CryptoResult {
    private byte[] encryptedKey;
    private byte[] encryptedData;
    private int retCode;

    public CryptoResult(byte[] encryptedKey, byte[] encryptedData) {
        this.encryptedKey = encryptedKey;
        this.encryptedData = encryptedData;
    }

    public byte[] getEncryptedData() {
        return encryptedData;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public int getRetCode() {
        return retCode;
    }
}
