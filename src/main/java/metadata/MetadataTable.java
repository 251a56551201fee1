package metadata;

import java.nio.ByteBuffer;

/**
 * The root table of an emoji font's metadata list, a little-endian FlatBuffer read out of the
 * font's 'meta' table (FaceRecognitionCallback.readMetadata fills it).
 */
public class MetadataTable {
    /** The font buffer, ordered little-endian. */
    public ByteBuffer buffer;
    /** Position of the root table in buffer. */
    public int baseOffset;
    /** Position of the root table's vtable. */
    public int rootOffset;
    /** Size in bytes of the vtable, its first short. */
    public int length;
}
