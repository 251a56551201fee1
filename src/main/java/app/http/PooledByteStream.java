/*
 * A ByteArrayOutputStream whose backing arrays come from, and go back to, a ByteArrayPool. Before
 * each write, ensureCapacity swaps in a pooled array of twice the needed size, copies the written
 * bytes over and returns the old array. close returns the current array and drops it, so the
 * stream must not be written after close.
 */
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteStream extends ByteArrayOutputStream {
    public final ByteArrayPool pool;

    public PooledByteStream(ByteArrayPool pool, int initialSize) {
        this.pool = pool;
        // For example, an initial size of 10 still takes a 256-byte buffer.
        this.buf = pool.getBuffer(Math.max(initialSize, 256));
    }

    public final void ensureCapacity(int additional) {
        int id = this.count + additional;
        if (id <= this.buf.length) return;
        // For example, needing 300 bytes requests 600, which keeps pool round trips few as the
        // stream grows.
        byte[] onew = this.pool.getBuffer(id * 2);
        System.arraycopy(this.buf, 0, onew, 0, this.count);
        this.pool.returnBuffer(this.buf);
        this.buf = onew;

    }

    @Override
    public final synchronized void write(int b) {
        ensureCapacity(1);
        super.write(b);
    }

    @Override
    public final synchronized void write(byte b[], int off, int len) {
        ensureCapacity(len);
        super.write(b, off, len);
    }

    @Override
    public final void close() throws IOException {
        this.pool.returnBuffer(this.buf);
        this.buf = null;
        super.close();
    }

    @Override
    public final void finalize() {
        this.pool.returnBuffer(this.buf);
    }
}
