/*
 * Groups unrelated static helpers that keep no state. It has null checks that throw
 * NullPointerException with Kotlin-style messages, a reflective read of Android system properties
 * with an int variant and a feature probe built on it, and float-matrix flattening. It also reads
 * raw resources as UTF-8 text and crops or rotates bitmaps. getIntProperty and isFeatureSupported
 * go through getSystemProperty, and readRawText goes through readAll. The public null checks go
 * through the two private require methods, so calls may come in any order.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Static helpers the minified build merged under this name: null checks named as Kotlin's but
 * throwing otherwise, system properties, raw/asset reads and bitmap crops. The checks that match
 * Kotlin's are called in kotlin.jvm.internal.Intrinsics.
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    // ---- null checks ----
    // Kotlin's own checks of these names throw IllegalStateException (checkExpressionValueIsNotNull),
    // IllegalArgumentException (checkParameterIsNotNull) and KotlinNullPointerException (throwNpe);
    // these throw NullPointerException.

    private static void requireValue(Object value, String name) {
        if (value == null) {
            // The expression text comes first in the message, e.g. "view must not be null".
            throw new NullPointerException(name + " must not be null");
        }
    }

    private static void requireParameter(Object value, String name) {
        if (value == null) {
            // Example: checkParameterIsNotNull(null, "bitmap") throws with the message "Parameter
            // specified as non-null is null: bitmap".
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        requireValue(value, expression);
    }

    public static void checkParameterIsNotNull(Object value, String name) {
        requireParameter(value, name);
    }

    public static void throwNpe() {
        // Always throws, with no message; this method never returns normally.
        throw new NullPointerException();
    }

    // ---- system properties ----

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // The class is not in the public SDK, so it is found by name and its static get(key,
            // default) is called reflectively; invoke gets null as the receiver because the method
            // is static.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object v = c.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
            // A null answer also maps to the default.
            return v == null ? defaultValue : (String) v;
        } catch (Exception | LinkageError e) {
            // Any failure of the lookup or the call, including a missing class or a linkage
            // problem, falls back to the default instead of propagating.
            return defaultValue;
        }
    }

    public static int getIntProperty(String key, int defaultValue) {
        try {
            // The default is passed as text, so an unset property parses back to it; trim drops
            // surrounding whitespace, e.g. " 42 " gives 42, while "abc" fails to parse and gives
            // defaultValue.
            return Integer.parseInt(getSystemProperty(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A feature that only the maker's ROM declares; absent elsewhere. */
    public static boolean isFeatureSupported() {
        // True only when the property reads as a non-empty string; the empty default makes both an
        // unset property and a failed read count as unsupported.
        return !getSystemProperty("ro.vivo.os.version", "").isEmpty();
    }

    // ---- arrays ----

    /** The rows of matrix one after another. */
    public static float[] flatten(float[][] matrix) {
        // The first pass totals the row lengths so the output is allocated once; a null row throws
        // NullPointerException. Example: {{1,2},{3}} gives {1,2,3}, and rows may differ in length.
        int n = 0;
        for (float[] row : matrix) {
            n += row.length;
        }
        float[] out = new float[n];
        // i marks where the next row starts in out.
        int i = 0;
        for (float[] row : matrix) {
            System.arraycopy(row, 0, out, i, row.length);
            i += row.length;
        }
        return out;
    }

    public static float[] flattenRows(float[][] matrix) {
        // Gives the same result as flatten under a second name.
        return flatten(matrix);
    }

    // ---- resources ----

    public static String readRawText(Context context, int rawId) {
        // try-with-resources closes the stream whether the read succeeds or fails.
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // An IOException is rethrown unchecked with the resource id; an unknown id already
            // fails inside openRawResource with its own runtime exception.
            throw new IllegalStateException("cannot read raw resource " + rawId, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads until read reports end of stream; each chunk is copied with its real length n, so
        // a short last read adds no stale bytes.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- bitmaps ----

    /**
     * The part of bitmap inside rect, a box normalised to 0..1 (a detected code's), grown right and
     * down by half its pixel width and clipped to the bitmap; null when nothing is left.
     */
    public static Bitmap cropBitmap(RectF rect, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Worked example for an 800x600 bitmap and rect (0.25, 0.25, 0.5, 0.5): regionWidth 200,
        // padding 100, left 200, top 150, so the crop is 300 wide and 150+100=250 high, both
        // inside the bitmap.
        int regionWidth = (int) (rect.width() * width);
        // The padding comes from the width alone and is added to both the width and the height.
        int padding = (int) (regionWidth * 0.5);
        // Negative normalised edges clamp to 0; the int casts truncate toward zero.
        int left = (int) Math.max(0.0f, rect.left * width);
        int top = (int) Math.max(0.0f, rect.top * height);
        // Width and height are capped to what remains right of left and below top, and floored at
        // 0, so createBitmap is never asked to read past the bitmap.
        int cropWidth = Math.max(0, Math.min(regionWidth + padding, width - left));
        int cropHeight = Math.max(0, Math.min((int) (rect.height() * height) + padding, height - top));
        // A rect starting at or beyond the right or bottom edge, or one with zero size, leaves
        // nothing and yields null.
        if (cropWidth <= 0 || cropHeight <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
    }

    /** bitmap turned by degrees; the bitmap itself when turning fails or is not needed. */
    public static Bitmap rotateBitmapSafe(Bitmap bitmap, int degrees) {
        // Multiples of 360, including 0 and negatives such as -360, need no turn; a null bitmap is
        // returned as it is.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        try {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            // The filter flag smooths the resampled pixels; the result is a new bitmap, and the
            // input is not recycled here.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            // Running out of memory or invalid arguments fall back to the unrotated bitmap, so
            // callers always get a usable image back.
            return bitmap;
        }
    }
}
