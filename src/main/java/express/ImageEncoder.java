/*
 * Compresses a live bitmap into memory at quality 90 and Base64-encodes the bytes; the PNG format
 * ignores the quality value.
 */
package express;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Encodes a frame for upload as a Base64 string (no line wraps). prepare runs before every encode
 * and only marks the encoder ready; with the flag the frame goes as JPEG, else as lossless PNG.
 */
public final class ImageEncoder {
    public static boolean ready;

    private ImageEncoder() {
    }

    public static void prepare() {
        ready = true;
    }

    public static String encode(Bitmap bitmap, boolean jpeg) {
        // A null or recycled bitmap yields null rather than an exception, so callers must handle a
        // missing string.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
