/*
 * Describes where an image comes from: a ready Bitmap with tiling off, or a URI or resource id
 * with tiling on; in each constructor the two unused source fields stay null.
 */
package app.subsampling;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class ImageSource {
    public final Bitmap bitmap;
    public final Integer resourceId;
    public final Uri uri;
    public boolean tiling;
    public boolean preview;

    public ImageSource(Bitmap bitmap2) {
        this.bitmap = bitmap2;
        this.uri = null;
        this.resourceId = null;
        this.tiling = false;
        bitmap2.getWidth();
        bitmap2.getHeight();
        this.preview = false;
    }

    public ImageSource(Uri uri2) {
        if (uri2.toString().startsWith("file:///")) {
            File file = new File(uri2.toString().substring(7));
            if (!file.exists()) {
                try {
                    uri2 = Uri.parse(URLDecoder.decode(uri2.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException unused) {
                }
            }
        }
        this.bitmap = null;
        this.uri = uri2;
        this.resourceId = null;
        this.tiling = true;
    }

    public ImageSource(int resource) {
        this.bitmap = null;
        this.uri = null;
        this.resourceId = Integer.valueOf(resource);
        this.tiling = true;
    }
}
