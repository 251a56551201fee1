package app.lookup;

/**
 * Joins Invokable and ResultFunction so both share result type R.
 */
public interface Lookup<R> extends Invokable<R>, common.ResultFunction<R> {
}
