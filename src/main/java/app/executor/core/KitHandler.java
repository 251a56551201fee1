package app.executor.core;

/** A handler the GPT kit keeps per business name. */
public interface KitHandler {
}
