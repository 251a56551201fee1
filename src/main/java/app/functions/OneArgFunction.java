package app.functions;

import kotlin.Function;

/**
 * A 1-arg function that takes 1 argument and produces a result.
 */
public interface OneArgFunction<P1, R> extends Function<R> {
    /**
     * Applies the function to p1; mapResult passes one as a cancellation handler.
     */
    R invoke(P1 p1);
}
