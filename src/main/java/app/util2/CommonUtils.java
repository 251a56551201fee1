/*
 * Stateless static helpers: Kotlin-style null checks that throw with fixed messages, null-safe
 * equality, an installed-version lookup and a gallery scan request.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;

import kotlin.UninitializedPropertyAccessException;
import app.base.AppContextHolder;

/**
 * Null checks and small device helpers outlined from Kotlin code (Intrinsics-style checks,
 * version lookup, media scan).
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal, and a non-null first argument delegates to its own equals.
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNullParam(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Always throws and never returns normally.
     */
    public static void throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    /** Version code of the installed package, or -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            // A package that is not installed throws NameNotFoundException, which is returned as
            // -1.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Asks the media scanner to index the file, so a saved picture shows in the gallery. */
    public static void scanFile(String path) {
        // A null application or path does nothing. The null MIME types let the scanner infer the
        // type from the file extension. With no callback, the call returns before the scan
        // completes.
        Context context = AppContextHolder.getApplication();
        if (context != null && path != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }
}
