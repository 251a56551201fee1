/*
 * Closes a camera image so its buffer goes back to the reader, tolerating null and images closed
 * before, so callers can release without checking.
 */
package app.image;

import android.media.Image;

/**
 * Gives a camera image back to its reader.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Closes the image; an image that is null or already closed is left alone. */
    public static void releaseImage(Image image) {
        if (image == null) {
            return;
        }
        try {
            image.close();
        } catch (IllegalStateException ignored) {
            // already closed
        }
    }
}
