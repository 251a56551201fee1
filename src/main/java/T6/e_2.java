package T6;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's list builders under the minified build's names. */
public final class e_2 {
    private e_2() {
    }

    /** A list of the one element. */
    public static List E(Object element) {
        return CollectionsKt.listOf(element);
    }

    public static List b(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
