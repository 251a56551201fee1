package utils;

/**
 * The scan module's log switch: whether the app is a debuggable build (ScanEnvironment sets it).
 */
public final class AppLogger {
    public static boolean debuggable;

    private AppLogger() {
    }
}
