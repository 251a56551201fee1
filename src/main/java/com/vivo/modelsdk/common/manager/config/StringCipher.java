/*
 * Declares string encryption, encryption of several inputs into one string, and decryption.
 */
package com.vivo.modelsdk.common.manager.config;

public interface StringCipher {
    String encrypt(String input);

    String encryptAll(String... input);

    String decrypt(String input);
}
