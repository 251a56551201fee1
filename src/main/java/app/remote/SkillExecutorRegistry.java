/*
 * Two maps work as a lookup: resultTypeKeys turns a result type into a key, and get turns that key
 * into its executor.
 */
package app.remote;

import java.util.HashMap;

/**
 * The skill executors by key, and the key each result type maps to. A result type with no
 * executor goes to the call's delegate.
 */
public final class SkillExecutorRegistry {
    public final HashMap<String, String> resultTypeKeys = new HashMap<>();
    public final HashMap<String, SkillExecutor> executors = new HashMap<>();

    public SkillExecutor get(String key) {
        // A null key returns null without touching the map.
        return key == null ? null : executors.get(key);
    }
}
