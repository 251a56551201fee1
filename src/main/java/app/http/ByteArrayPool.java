/*
 * Keeps a size-capped pool of reusable byte arrays, each held in two lists: lruBuffers in the
 * order they were returned, and sortedBuffers ordered by sizeComparator. getBuffer hands out the
 * first array in sorted order that is long enough, or allocates a new one. returnBuffer adds an
 * array and then calls trimToSize, which evicts the oldest arrivals until currentSize fits
 * sizeLimit. All three methods synchronize on the pool, so both lists and currentSize change
 * together.
 */
package app.http;

import java.util.ArrayList;
import java.util.Collections;

import util.SizeComparator;

public final class ByteArrayPool {
    public static final SizeComparator sizeComparator = new SizeComparator(5);
    public final ArrayList lruBuffers = new ArrayList();
    public final ArrayList sortedBuffers = new ArrayList(32);
    public int currentSize = 0;
    public final int sizeLimit;

    public ByteArrayPool() {
        this.sizeLimit = 8192;
    }

    public final synchronized void trimToSize() {
        while (this.currentSize > this.sizeLimit) {
            byte[] buffer = (byte[]) this.lruBuffers.remove(0);
            this.sortedBuffers.remove(buffer);
            this.currentSize -= buffer.length;
        }
    }

    public final synchronized void returnBuffer(byte[] buffer) {
        // Null arrays are ignored, and arrays longer than the limit are dropped instead of pooled.
        if (buffer != null && buffer.length <= this.sizeLimit) {
            this.lruBuffers.add(buffer);
            int pos = Collections.binarySearch(this.sortedBuffers, buffer, sizeComparator);
            if (pos < 0) {
                // A negative binarySearch result encodes the insertion point as -(point)-1, so -3
                // becomes index 2.
                pos = -pos - 1;
            }

            this.sortedBuffers.add(pos, buffer);
            this.currentSize += buffer.length;
            this.trimToSize();
        }
    }

    public final synchronized byte[] getBuffer(int len) {
        for (int i = 0; i < this.sortedBuffers.size(); ++i) {
            byte[] buf = (byte[]) this.sortedBuffers.get(i);
            if (buf.length >= len) {
                this.currentSize -= buf.length;
                this.sortedBuffers.remove(i);
                this.lruBuffers.remove(buf);
                return buf;
            }
        }

        return new byte[len];
    }
}
