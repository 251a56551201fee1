/*
 * Maps an enum stored as ordinal plus one: the hash is the stored value and the ordinal is the
 * value minus one, so stored 1 is ordinal 0 and stored 0 gives -1.
 */
package enums;

/**
 * The minified build's helper for an enum stored as its ordinal plus one (R8's unboxed enums).
 */
public final class FileNameUtil {
    private FileNameUtil() {
    }

    /** The hash code of the unboxed enum: its stored value. */
    public static int enumHashCode(int value) {
        return value;
    }

    /** The ordinal of the unboxed enum: its stored value less one. */
    public static int toStatus(int value) {
        return value - 1;
    }
}
