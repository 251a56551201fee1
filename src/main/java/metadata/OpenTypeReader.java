package metadata;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the big-endian fields of an OpenType font held in a ByteBuffer, moving its position.
 */
public class OpenTypeReader {
    /** The font buffer, a ByteBuffer; callers read tags and shorts from it directly. */
    public final Object delegate;

    public OpenTypeReader(ByteBuffer buffer) {
        buffer.order(ByteOrder.BIG_ENDIAN);
        this.delegate = buffer;
    }

    public void skip(int count) {
        ByteBuffer buffer = (ByteBuffer) this.delegate;
        buffer.position(buffer.position() + count);
    }

    public long readUnsignedInt() {
        return ((ByteBuffer) this.delegate).getInt() & 0xffffffffL;
    }
}
