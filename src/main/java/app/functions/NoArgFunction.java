package app.functions;

import common.BaseFunction;

/**
 * 0 parameters and a result.
 */
public interface NoArgFunction<R> extends BaseFunction<R> {
    /**
     * Takes no arguments; PathInterpolatorProvider builds a new result per call.
     */
    R invoke();
}
