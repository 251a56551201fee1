/*
 * Wraps one object, set in the constructor and never replaced, for callers to read through
 * delegate.
 */
package indicator.ui;

/**
 * Holds the page indicator for its pager callback (the minified build merged this holder into
 * another class); the callback reads the indicator from {@link #delegate}.
 */
public final class IndicatorHolder {
    public final Object delegate;

    public IndicatorHolder(Object delegate) {
        this.delegate = delegate;
    }
}
