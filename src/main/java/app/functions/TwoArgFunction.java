package app.functions;

import kotlin.Function;

/**
 * A function that takes 2 arguments and produces a result.
 */
public interface TwoArgFunction<P1, P2, R> extends Function<R> {
    /**
     * RequestFocusAction implements this as (scope, completion) and runs its body directly.
     */
    R invoke(P1 p1, P2 p2);
}
