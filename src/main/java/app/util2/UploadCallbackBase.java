/*
 * An abstract upload listener whose subclasses implement onFail and onSuccess. Its static checks
 * hand on to kotlin.jvm.internal.Intrinsics, so their exception types and messages are Kotlin's,
 * not those of app.util2.Intrinsics.
 */
package app.util2;

import app.interceptor.UploadRequest;
import app.ui2.FileUploadResponse;

import kotlin.jvm.internal.Intrinsics;

/**
 * Listener of an image upload (app.interceptor): told of the failure or of the server's answer.
 * The minified build also put Kotlin's null and equality checks here, and callers reach them under
 * this name.
 */
public abstract class UploadCallbackBase {

    public abstract void onFail(UploadRequest uploadRequest, FileUploadResponse fileResponse);

    public abstract void onSuccess(FileUploadResponse fileResponse);

    public static void checkParameter(Object value, String name) {
        // This calls the Kotlin class named by the import, not app.util2.Intrinsics, which has a
        // check of a similar name.
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkResult(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
