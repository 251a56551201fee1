/*
 * Holds a list of URIs, a thumbnail query, a byte-array pool and a content resolver, all passed in
 * together and kept in public final fields; it does no work itself.
 */
package media.thumbnail;

import app.http.ByteArrayPool;

import android.content.ContentResolver;

import java.util.List;

public final class ThumbnailLoader {

    public final ThumbnailQuery query;

    public final ByteArrayPool loader;

    public final ContentResolver resolver;

    public final List uris;

    public ThumbnailLoader(
            final List uris,
            final ThumbnailQuery query,
            final ByteArrayPool loader,
            final ContentResolver resolver
    ) {
        this.query = query;
        this.loader = loader;
        this.resolver = resolver;
        this.uris = uris;
    }
}
