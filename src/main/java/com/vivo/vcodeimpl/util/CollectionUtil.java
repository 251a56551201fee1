/*
 * Null-tolerant emptiness check in which null counts as empty.
 */
package com.vivo.vcodeimpl.util;

import java.util.Collection;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
