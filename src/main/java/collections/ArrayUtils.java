/*
 * Bounds-checked reads: a null array, a negative index or an index at or past the length give the
 * default instead of throwing.
 */
package collections;

/** Array element reads that give a default for a null array or an index out of range. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static Object getOrDefault(Object[] array, int index, Object def) {
        return array != null && index >= 0 && index < array.length ? array[index] : def;
    }

    /**
     * The parameter order differs from getOrDefault: the index and the default come before the
     * array.
     */
    public static int getIntOrDefault(int index, int def, int[] array) {
        return array != null && index >= 0 && index < array.length ? array[index] : def;
    }
}
