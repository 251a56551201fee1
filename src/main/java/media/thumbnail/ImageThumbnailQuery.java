/*
 * Looks up the mini thumbnail path for an image in external MediaStore storage, taking the image
 * ID from the last path segment of the given content URI.
 */
package media.thumbnail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class ImageThumbnailQuery implements ThumbnailQuery {

    public static final String[] PROJECTION = {MediaStore.Images.Thumbnails.DATA};

    public final ContentResolver resolver;

    public ImageThumbnailQuery(final ContentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public final Cursor query(final Uri uri) {

        // The last segment is bound to image_id, so a URI ending in /42 selects mini thumbnails of
        // image 42, in no set order.
        return resolver.query(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                PROJECTION,
                "kind = " + MediaStore.Images.Thumbnails.MINI_KIND + " AND " + "image_id = ?",
                new String[]{uri.getLastPathSegment()},
                null
        );
    }
}
