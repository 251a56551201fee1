package E6;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/** Kotlin's collection functions under the minified build's names. */
public final class p_2 {
    private p_2() {
    }

    /** The element at index, or null past either end. */
    public static Object f0(int index, List list) {
        return CollectionsKt.getOrNull(list, index);
    }

    public static List w0(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static List x0(Iterable iterable) {
        return CollectionsKt.toMutableList(iterable);
    }

    public static Set y0(Iterable iterable) {
        return CollectionsKt.toMutableSet(iterable);
    }

    public static Set z0(Iterable iterable) {
        return CollectionsKt.toSet(iterable);
    }
}
