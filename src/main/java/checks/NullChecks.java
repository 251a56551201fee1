/*
 * Static helpers only: the same null checks as Checks plus the lateinit error, and a broadcast
 * that asks the media scanner to index a path, sent through the application that AppContextHolder
 * returns.
 */
package checks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import kotlin.UninitializedPropertyAccessException;
import app.base.AppContextHolder;

/** Kotlin's null checks under the names the minified build gave them, and a media-scan request. */
public final class NullChecks {
    private NullChecks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkParameter(Object value, String name) {
        // An alias of checkNotNullParameter with the same message.
        checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        // Always throws, but the method is declared void, so Java callers still need their own
        // return or throw after it.
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    /** Asks the media scanner to index the folder or file at path. */
    public static void refreshDirectory(String path) {
        // The path is wrapped as a file URI as it is; nothing checks first that it exists.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        application().sendBroadcast(intent);
    }

    private static Context application() {
        return AppContextHolder.getApplication();
    }
}
