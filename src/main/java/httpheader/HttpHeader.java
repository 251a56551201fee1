/*
 * Lists header kinds, each paired with a fixed integer code. toString returns
 * StringFormatter.nameOf of that code, not the constant's own name.
 */
package httpheader;

import androidx.appcompat.widget.StringFormatter;

public enum HttpHeader {
    ContentType(13),
    CacheControl(12),
    ContentLength(11),
    ContentDisposition(14),
    ContentEncoding(15),
    Expires(16),
    LastModified(28),
    Etag(27),
    ContentMD5(5);

    public final int code;

    private HttpHeader(int i) {
        this.code = i;
    }

    @Override
    public final String toString() {
        return StringFormatter.nameOf(this.code);
    }
}
