/*
 * Wraps a Kotlin initializer in a new SynchronizedLazy. lazy and createLazy are identical, and
 * each call builds its own holder, so two calls never share one computed value.
 */
package support;

import app.lazy.SynchronizedLazy;

import kotlin.jvm.functions.Function0;

/** Kotlin's lazy {} as the minified build outlined it: a synchronized lazy value. */
public final class FileUtils {
    private FileUtils() {
    }

    public static SynchronizedLazy lazy(Function0 initializer) {
        return new SynchronizedLazy(initializer);
    }

    public static SynchronizedLazy createLazy(Function0 initializer) {
        return new SynchronizedLazy(initializer);
    }
}
