package app.functions;

import kotlin.Function;

/**
 * 0 parameters and a result.
 */
public interface NoArgFunction<R> extends Function<R> {
    /**
     * Takes no arguments; PathInterpolatorProvider builds a new result per call.
     */
    R invoke();
}
