/*
 * Holders that give out a value through getValue. EmptyLazyValue, SafeLazy and UnsafeLazy
 * implement it.
 */
package app.lazy;

public interface LazyValue {
    Object getValue();
}
