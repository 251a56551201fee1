package lists;

import java.util.List;

/** Null-safe list access (a null list is empty). */
public final class ListUtils {
    private ListUtils() {
    }

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /** The element at index, or null when the list is null or has no such index. */
    public static Object get(int index, List<?> list) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }
}
