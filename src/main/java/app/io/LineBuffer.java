/*
 * A growable byte buffer whose toString decodes exactly the bytes written so far, using the
 * charset of the LineReader it belongs to.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Collects a line of LineReader that runs past its buffered window; toString decodes the bytes
 * with the reader's charset.
 */
public final class LineBuffer extends ByteArrayOutputStream {
    public final LineReader reader;

    public LineBuffer(LineReader reader, int size) {
        // size is only the starting capacity; the buffer grows as bytes are written.
        super(size);
        this.reader = reader;
    }

    @Override
    public String toString() {
        try {
            // buf and count are ByteArrayOutputStream's own fields, so no copy is made. The name
            // comes from a Charset object, so the unsupported-encoding case is treated as
            // impossible.
            return new String(buf, 0, count, reader.charset.name());
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
