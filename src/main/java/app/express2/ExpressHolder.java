/*
 * FileUtils.lazy wraps a lambda that returns Unit.INSTANCE. The field is assigned once, during
 * class initialisation, which the JVM runs at most once per class loader.
 */
package app.express2;

import app.lazy.SynchronizedLazy;

import kotlin.Unit;

import support.FileUtils;

/**
 * Holder whose class loading the document prompt dispatcher triggers by reading lazyValue; no
 * caller reads the value itself.
 */
public final class ExpressHolder {
    public static final SynchronizedLazy lazyValue = FileUtils.lazy(() -> Unit.INSTANCE);

    private ExpressHolder() {
    }
}
