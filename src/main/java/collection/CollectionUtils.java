/*
 * Refills a list in place, so every holder of that same list reference sees the new contents.
 */
package collection;

import java.util.Collection;
import java.util.List;

/** List helpers of the popup list. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** Replaces target's elements by source's (a null source leaves target empty). */
    public static <T> void copyInto(List<T> target, Collection<? extends T> source) {
        // A null target is ignored silently.
        if (target == null) {
            return;
        }
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
    }
}
