/*
 * A plain map.get: a null map throws, and a missing key reads the same as a null value.
 */
package collections;

import java.util.Map;

/** The minified build's outlined map lookup: the value for key, or null. */
public final class MapUtils {
    private MapUtils() {
    }

    public static Object getValue(Map map, Object key) {
        return map.get(key);
    }
}
