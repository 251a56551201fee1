/*
 * A static, process-wide map of task clients keyed by engine type.
 */
package app.registry;

import java.util.HashMap;

/** Task clients by engine type, shared by the process. */
public final class EngineClientRegistry {
    public static final HashMap clients = new HashMap();

    private EngineClientRegistry() {
    }
}
