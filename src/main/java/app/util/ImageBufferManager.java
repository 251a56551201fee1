/*
 * Manages three shared StreamState byte buffers, each with an atomic use count. ensureBuffer is
 * asked by name whether a buffer of a given length is in use, and it reallocates the buffer's
 * array when the length differs. acquireBuffer and releaseBuffer raise and lower the count of
 * whichever of the three buffers they are handed. Buffers other than these three are only logged.
 */
package app.util;

import app.ui.StreamState;
import app.util2.NullChecks;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class ImageBufferManager {
    public static final ImageBufferManager INSTANCE = new ImageBufferManager();
    public static final StreamState buffer1 = new StreamState();
    public static final StreamState buffer2 = new StreamState();
    public static final StreamState buffer3 = new StreamState();
    public static final AtomicInteger usage1Count;
    public static final AtomicInteger usage2Count;
    public static final AtomicInteger usage3Count;
    public static volatile boolean ready;
    public static byte[] spareBytes1;
    public static byte[] spareBytes2;
    public static byte[] spareBytes3;

    static {
        new HashSet<>();
        usage1Count = new AtomicInteger(0);
        usage2Count = new AtomicInteger(0);
        usage3Count = new AtomicInteger(0);
    }

    /**
     * Returns true when the named buffer already has length len and its count is nonzero, and
     * false when it is idle or was just reallocated. Reallocation ignores the count. For buffer1
     * with 100 bytes and a count of 2, len 100 gives true, while len 200 installs a new array and
     * gives false. Any other name returns true.
     */
    public static boolean ensureBuffer(int len, String bufferName) {
        switch (bufferName) {
            case "buffer1": {
                byte[] current = buffer1.data;
                if (current != null && current.length == len) {
                    return usage1Count.get() != 0;
                }
                buffer1.data = new byte[len];
                return false;
            }
            case "buffer2": {
                byte[] current = buffer2.data;
                if (current != null && current.length == len) {
                    return usage2Count.get() != 0;
                }
                buffer2.data = new byte[len];
                return false;
            }
            case "buffer3": {
                byte[] current = buffer3.data;
                if (current != null && current.length == len) {
                    return usage3Count.get() != 0;
                }
                buffer3.data = new byte[len];
                return false;
            }
            default:
                break;
        }
        return true;
    }


    /**
     * The increment is atomic, so concurrent acquires do not lose counts.
     */
    public static void acquireBuffer(StreamState buffer) {
        // A null buffer is ignored.
        if (buffer == null) {
            return;
        }
        if (NullChecks.areEqual(buffer, buffer1)) {
            AtomicInteger counter = usage1Count;
            counter.incrementAndGet();
        } else if (NullChecks.areEqual(buffer, buffer2)) {
            AtomicInteger counter2 = usage2Count;
            counter2.incrementAndGet();
        } else if (NullChecks.areEqual(buffer, buffer3)) {
            AtomicInteger counter3 = usage3Count;
            counter3.incrementAndGet();
        } else {
            VisionLog.debug("ImageBufferManager", "un support buffer");
        }
    }

    public static void releaseBuffer(StreamState buffer) {
        if (buffer == null) {
            return;
        }
        if (NullChecks.areEqual(buffer, buffer1)) {
            AtomicInteger counter = usage1Count;
            // The count is clamped at zero, so unmatched releases never go negative: 3 becomes 2,
            // 1 becomes 0 and 0 stays 0. updateAndGet may rerun the lambda under contention, which
            // is harmless because the lambda has no side effects.
            counter.updateAndGet(count -> count <= 1 ? 0 : count - 1);
        } else if (NullChecks.areEqual(buffer, buffer2)) {
            AtomicInteger counter2 = usage2Count;
            counter2.updateAndGet(count -> count <= 1 ? 0 : count - 1);
        } else if (NullChecks.areEqual(buffer, buffer3)) {
            AtomicInteger counter3 = usage3Count;
            counter3.updateAndGet(count -> count <= 1 ? 0 : count - 1);
        } else {
            VisionLog.debug("ImageBufferManager", "un support buffer");
        }
    }
}
