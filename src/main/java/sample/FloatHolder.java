/*
 * A mutable box around one float that code can share and update in place.
 */
package sample;

public final class FloatHolder {
    public float value;
}
