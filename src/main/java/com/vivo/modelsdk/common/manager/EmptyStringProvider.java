/*
 * Fallback StringCipher that ModuleBridgeManager.getStringProvider creates lazily when no cipher
 * was set; each method returns an empty string, never null and never the input.
 */
package com.vivo.modelsdk.common.manager;

import com.vivo.modelsdk.common.manager.config.StringCipher;

final class EmptyStringProvider implements StringCipher {

    final ModuleBridgeManager owner;

    public EmptyStringProvider(ModuleBridgeManager bridge) {
        owner = bridge;
    }

    @Override
    public String encrypt(String info) {
        return "";
    }

    @Override
    public String encryptAll(String... info) {
        return "";
    }

    @Override
    public String decrypt(String info) {
        return "";
    }
}
