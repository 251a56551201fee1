/*
 * Holds one global raw HashMap that any code can reach through a static field.
 */
package app.cache2;

import java.util.HashMap;

public abstract class SharedCache {
    public static final HashMap entries = new HashMap();
}
