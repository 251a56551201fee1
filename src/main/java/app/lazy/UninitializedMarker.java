/*
 * A sentinel singleton that SafeLazy and UnsafeLazy compare by identity to mean no value yet.
 */
package app.lazy;

public final class UninitializedMarker {
    public static final UninitializedMarker INSTANCE = new UninitializedMarker();
}
