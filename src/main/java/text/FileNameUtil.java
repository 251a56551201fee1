/*
 * One static helper that appends a separator to a name part with plain string concatenation, so a
 * null part becomes the text "null".
 */
package text;

/** Joins a name part and its separator, as file names are built. */
public final class FileNameUtil {
    private FileNameUtil() {
    }

    public static String appendSeparator(String part, String separator) {
        return part + separator;
    }
}
