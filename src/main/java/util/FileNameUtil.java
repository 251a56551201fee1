/*
 * Static concatenations that do not check for an existing separator, so joinPath("a/", "/") gives
 * "a//". buildFileName always inserts one dot: ("photo", "jpg") gives "photo.jpg".
 */
package util;

/** Path and file-name concatenations outlined from Kotlin string templates. */
public final class FileNameUtil {
    private FileNameUtil() {
    }

    public static String joinPath(String dir, String separator) {
        return dir + separator;
    }

    /**
     * second is turned into text by concatenation, so null becomes "null".
     */
    public static String combine(String first, Object second) {
        return first + second;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String withPrefix(String prefix, String message) {
        return prefix + message;
    }

    /** "name.format" for a file name and its format without the dot. */
    public static String buildFileName(String name, String format) {
        return name + "." + format;
    }
}
