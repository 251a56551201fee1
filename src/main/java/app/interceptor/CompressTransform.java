/*
 * A singleton one-argument Kotlin lambda used as a compress-options block. It null-checks its
 * ImageCompressOptions receiver, calls jpeg with 800, 800 and 80, and returns Unit.
 */
package app.interceptor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.lazy.Unit;

import kotlin.jvm.functions.Function1;

public final class CompressTransform extends Lambda implements Function1 {
    public static final CompressTransform instance = new CompressTransform(1);

    @Override
    public Object invoke(Object input) {
        ImageCompressOptions options = (ImageCompressOptions) input;
        // A null receiver throws NullPointerException here.
        Intrinsics.checkNotNullParameter(options, "$this$compress");
        options.jpeg(800, 800, 80);
        return Unit.INSTANCE;
    }

    public CompressTransform(int arity) {
        super(arity);
    }
}
