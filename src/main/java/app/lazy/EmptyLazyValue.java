/*
 * A LazyValue whose value is always null, so getValue returns null and toString returns the text
 * null.
 */
package app.lazy;

import java.io.Serializable;

public final class EmptyLazyValue implements LazyValue, Serializable {
    public final Object value = null;

    @Override // app.lazy.LazyValue
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
