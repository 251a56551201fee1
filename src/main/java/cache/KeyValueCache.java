/*
 * Keeps a shared concurrent map that subclasses fill through the final put method.
 */
package cache;

import java.util.concurrent.ConcurrentHashMap;

public abstract class KeyValueCache{
    public ConcurrentHashMap cache = new ConcurrentHashMap();

    public final void put(String key, String value){
        cache.put(key, value);
    }
}
