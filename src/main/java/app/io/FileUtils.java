/*
 * Gathers small static helpers for closing streams and images without checks at the call site,
 * reading a whole file into a UTF-8 string, and wrapping an initializer in Kotlin's lazy.
 */
package app.io;

import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** File helpers the minified build merged under this name: quiet closes, text reads, lazy values. */
public final class FileUtils {
    private FileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is ignored and an IOException from close is dropped; other exceptions still reach
        // the caller.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // closing is best effort
            }
        }
    }

    public static void closeImage(Image image) {
        // Null is ignored, but unlike closeQuietly, whatever close throws reaches the caller.
        if (image != null) {
            image.close();
        }
    }

    /** The whole file as UTF-8 text. */
    public static String readText(String path) throws IOException {
        // try-with-resources closes the stream even when a read throws; the IOException still
        // propagates.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file; the whole file is held in memory before decoding.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decoding once at the end keeps multi-byte characters that straddle two reads intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Kotlin's synchronized lazy around an initializer. */
    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }
}
