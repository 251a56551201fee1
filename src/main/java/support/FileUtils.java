package support;

import app.lazy.LazyValue2;

import kotlin.jvm.functions.Function0;

/** Kotlin's lazy {} as the minified build outlined it: a synchronized lazy value. */
public final class FileUtils {
    private FileUtils() {
    }

    public static LazyValue2 lazy(Function0 initializer) {
        return new LazyValue2(initializer);
    }

    public static LazyValue2 createLazy(Function0 initializer) {
        return new LazyValue2(initializer);
    }
}
