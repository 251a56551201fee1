/*
 * Stores string parameters in a concurrent map that must be assigned before putParam and rejects
 * null keys or values.
 */
package app.params;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ParamHolder {
    public ConcurrentHashMap params;

    public final void putParam(String key, String value) {
        this.params.put(key, value);
    }
}
