/*
 * A single mutable float that FloatValueHolderProperty reads and writes.
 */
package spring.animation;

public final class FloatValueHolder {
    public float value;

}
