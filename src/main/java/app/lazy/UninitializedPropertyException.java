/*
 * A NullPointerException subclass with only the default constructor.
 */
package app.lazy;

public final class UninitializedPropertyException extends NullPointerException {
}
