/*
 * Holds the settings for shrinking an upload image as plain mutable fields, with defaults that
 * jpeg overwrites in one call.
 */
package app.interceptor;

import android.graphics.Bitmap;

/**
 * How an image is shrunk before upload: the largest width and height it is sampled down to, the
 * format it is saved in and its quality (0 to 100). CompressTransform sets the upload's values.
 */
public final class ImageCompressOptions {
    public int width = 612;
    public int height = 816;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public int quality = 80;

    /** Saves as JPEG, at most width x height, at this quality. */
    public final void jpeg(int width, int height, int quality) {
        this.width = width;
        this.height = height;
        this.format = Bitmap.CompressFormat.JPEG;
        this.quality = quality;
    }
}
