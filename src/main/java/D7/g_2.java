/*
 * Base of the constant values: each subclass boxes its value into a, and equality, hashing and
 * text all come from that one field.
 */
package D7;

/**
 * A constant value of Kotlin's reflection model (the minified build's name): an annotation
 * argument such as 1, "text" or an array of them.
 */
public abstract class g_2 {
    public final Object a;

    public g_2(Object value) {
        this.a = value;
    }

    @Override
    public boolean equals(Object o) {
        // Needs the same concrete class and equal values, so k_2(1) never equals s_2(1L), while
        // two null values of one class do match.
        return o != null && o.getClass() == getClass() && java.util.Objects.equals(a, ((g_2) o).a);
    }

    @Override
    public int hashCode() {
        return a == null ? 0 : a.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
