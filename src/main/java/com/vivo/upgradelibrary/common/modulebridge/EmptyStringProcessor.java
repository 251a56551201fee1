/*
 * Implements StringProcessor so that every method returns an empty string, whatever it is given,
 * including null or no arguments at all. ModuleBridgeManager.getStringProcessor creates and caches
 * it when no processor was set.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.modulebridge.bridge.StringProcessor;

final class EmptyStringProcessor implements StringProcessor {
    public final ModuleBridgeManager owner;

    public EmptyStringProcessor(ModuleBridgeManager moduleBridgeManager) {
        owner = moduleBridgeManager;
    }

    @Override
    public final String process(String text) {
        return "";
    }

    @Override
    public final String processAll(String... texts) {
        return "";
    }

    @Override
    public final String normalize(String text) {
        return "";
    }

    @Override
    public final String sanitize(String text) {
        return "";
    }
}
