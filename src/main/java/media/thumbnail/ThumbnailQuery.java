/*
 * Turns a media content URI into a cursor of thumbnail rows.
 */
package media.thumbnail;

import android.database.Cursor;
import android.net.Uri;

public interface ThumbnailQuery {

    Cursor query(final Uri uri);
}
