/*
 * Allocates an Object array of the given length with every slot null and stores it with the kind.
 * Callers must cast values to Object[].
 */
package app.loader;

/**
 * The settings a shared cache starts from: one slot per setting (slot 0 is whether the privacy
 * policy was agreed), each unset (null) until written. AccessibilityDelegate keeps a copy.
 */
public final class CameraState {
    public final Object values;
    public final int kind;

    public CameraState(int size, int kind) {
        this.values = new Object[size];
        this.kind = kind;
    }
}
