package app.core;

/** Marks a helper that the result filters may hold; it declares no calls of its own. */
public interface ResultFilter {
}
