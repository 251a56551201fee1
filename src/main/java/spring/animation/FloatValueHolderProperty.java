/*
 * Lets DynamicAnimation write through the standard Property API. get and set ignore the target
 * object and read or write the one wrapped holder.
 */
package spring.animation;

import android.util.Property;

// Exposes a {@link FloatValueHolder} as a float {@link Property}.
public final class FloatValueHolderProperty extends Property {
    public final FloatValueHolder holder;

    public FloatValueHolderProperty(FloatValueHolder holder) {
        super(Float.class, "FloatValueHolder");
        this.holder = holder;
    }

    /**
     * A value that is not a Float throws ClassCastException, and null throws NullPointerException
     * on unboxing.
     */
    public final void setHolderValue(Object object, Object value) {
        float floatValue = (Float) value;
        holder.value = floatValue;
    }

    @Override
    public final Object get(Object object) {
        return holder.value;
    }

    @Override
    public final void set(Object object, Object value) {
        setHolderValue(object, value);
    }
}
