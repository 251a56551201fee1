package model;

/**
 * Base of the find-goods list models; each model keeps the data its page shows.
 */
public abstract class BaseModel {
}
