package app.lookup;

import kotlin.reflect.KCallable;

/**
 * Joins KCallable and Function so both share result type R.
 */
public interface Lookup<R> extends KCallable<R>, kotlin.Function<R> {
}
