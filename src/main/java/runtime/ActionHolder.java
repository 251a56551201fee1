/*
 * One untyped, unsynchronized field; readers must cast value themselves.
 */
package runtime;

/**
 * A value that a coroutine fills in or reads on behalf of the code that launched it.
 */
public final class ActionHolder {
    public Object value;
}
