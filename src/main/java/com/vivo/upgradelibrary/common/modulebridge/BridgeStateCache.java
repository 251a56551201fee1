/*
 * Keeps per-key module state (an enabled switch, a threshold and a level) in a concurrent map
 * inside one lazily created singleton. It also keeps two process-wide markers for whether setup
 * has started and finished. Each setter creates a key's entry on first use. A getter on an unknown
 * key returns the built-in default (false, 40 or 70) without creating an entry.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: 桥状态的缓存管理类
 */
public final class BridgeStateCache {

    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * -1 means not started; markStarted sets 0, and isStarted treats any value of 0 or more as
     * started.
     */
    private static AtomicInteger initStep = new AtomicInteger(-1);

    private ConcurrentHashMap keyStates = new ConcurrentHashMap();

    /**
     * The holder class loads on the first getInstance call, so the single instance is built lazily
     * and once, under JVM class-initialization locking.
     */
    public static final class BridgeStateCacheHolder {
        private static BridgeStateCache instance = new BridgeStateCache();

        public static BridgeStateCache getInstance() {
            return instance;
        }
    }

    public static BridgeStateCache getInstance() {
        return BridgeStateCacheHolder.getInstance();
    }

    private BridgeStateCache() {
    }

    public void setLevel(int level, String key) {
        // setEnabled and setThreshold use the same create-on-first-set pattern; once an entry
        // exists, no method here removes it.
        ModuleKeyState keyState = (ModuleKeyState) keyStates.get(key);
        if (keyState == null) {
            keyState = new ModuleKeyState();
            keyStates.put(key, keyState);
        }
        keyState.level.set(level);
    }

    public int getLevel(String key) {
        ModuleKeyState keyState = (ModuleKeyState) keyStates.get(key);
        // 70 matches ModuleKeyState's initial level, so a missing key and a fresh entry read the
        // same.
        return keyState == null ? 70 : keyState.level.get();
    }

    public void setEnabled(String key, boolean enabled) {
        ModuleKeyState keyState = (ModuleKeyState) keyStates.get(key);
        if (keyState == null) {
            keyState = new ModuleKeyState();
            keyStates.put(key, keyState);
        }
        keyState.enabled.set(enabled);
    }

    public boolean isEnabled(String key) {
        ModuleKeyState keyState = (ModuleKeyState) keyStates.get(key);
        return keyState == null ? false : keyState.enabled.get();
    }

    public void setThreshold(int count, String key) {
        ModuleKeyState keyState = (ModuleKeyState) keyStates.get(key);
        if (keyState == null) {
            keyState = new ModuleKeyState();
            keyStates.put(key, keyState);
        }
        keyState.threshold.set(count);
    }

    public int getThreshold(String key) {
        ModuleKeyState keyState = (ModuleKeyState) keyStates.get(key);
        return keyState == null ? 40 : keyState.threshold.get();
    }

    public static boolean isStarted() {
        return initStep.get() >= 0;
    }

    public static boolean isInitialized() {
        return initialized.get();
    }

    public static void setInitialized(boolean init) {
        initialized.set(init);
    }

    public static void markStarted() {
        initStep.set(0);
    }

    /**
     * Inner class, so each entry is tied to the enclosing cache; its atomic fields let values
     * change without locking the map.
     */
    public final class ModuleKeyState {
        AtomicBoolean enabled = new AtomicBoolean(false);
        AtomicInteger threshold = new AtomicInteger(40);
        AtomicInteger level = new AtomicInteger(70);


        public ModuleKeyState() {
            new AtomicInteger(10);
        }
    }

}
