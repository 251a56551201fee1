package app.core;

/** Marks a helper that the metadata readers may hold; it declares no calls of its own. */
public interface MetaCallback {
}
