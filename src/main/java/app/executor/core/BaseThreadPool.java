package app.executor.core;

/** Base of the kit's per-business handlers. */
public abstract class BaseThreadPool implements KitHandler {
}
