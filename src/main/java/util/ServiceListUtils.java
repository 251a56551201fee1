/*
 * normalize rebuilds the list entry by entry: null gives "", each entry is trimmed, and blank
 * entries are skipped.
 */
package util;

/**
 * Tidies the colon-separated list of enabled accessibility services after an entry was added or
 * removed: empty entries (a leading, trailing or doubled colon) are dropped.
 */
public final class ServiceListUtils {
    private ServiceListUtils() {
    }

    public static String normalize(String services) {
        if (services == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // ":a: :b::" gives "a:b".
        for (String entry : services.split(":")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            // A colon goes only between kept entries, so the result never starts or ends with one.
            if (out.length() > 0) {
                out.append(':');
            }
            out.append(entry.trim());
        }
        return out.toString();
    }
}
