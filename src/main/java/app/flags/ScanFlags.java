/*
 * Holds static scan flags shared across the process; status starts at -1.
 */
package app.flags;

public abstract class ScanFlags {
    public static int status = -1;
    public static boolean active;
    public static boolean initialized;
}
