/*
 * Abstract holder pairing a decoded Bitmap with a loaded flag.
 */
package app.subsampling;

import android.graphics.Bitmap;

public abstract class DecodedImage {
    public Bitmap bitmap;
    public boolean loaded;
}
