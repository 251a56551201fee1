/*
 * Immutable holder of one untyped delegate object. It does no work itself, so readers cast
 * delegate to the view type they expect.
 */
package app.search.view;

/**
 * Holds the search view its switch animators act on (the minified build merged this holder into
 * another class); the animators' listeners read the view from {@link #delegate}.
 */
public final class SearchAnimHost {
    public final Object delegate;

    public SearchAnimHost(Object delegate) {
        this.delegate = delegate;
    }
}
