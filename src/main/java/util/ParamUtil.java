/*
 * Reads a Long from a map; a null map, a missing key and a stored null all give 0.
 */
package util;

import java.util.Map;

/** Count stored for key, 0 when there is none. */
public final class ParamUtil {
    private ParamUtil() {
    }

    public static Long getParamSum(String key, Map<String, Long> params) {
        Long sum = params == null ? null : params.get(key);
        return sum == null ? 0L : sum;
    }
}
