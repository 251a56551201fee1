/*
 * A ClassCastException subclass that only passes its message to the superclass.
 */
package app.lazy;

public final class TypeCastFailure extends ClassCastException {
    public TypeCastFailure(String s) {
        super(s);
    }
}
