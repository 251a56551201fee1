package ui.token;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Declares no fields or methods, only a static initializer.
 */
public final class TokenCache {
    static {
        // the map is created but never kept
        new ConcurrentHashMap<>();
    }
}
