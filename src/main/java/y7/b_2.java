/*
 * Wraps one name string with value equality.
 */
package y7;

/** A fully qualified name of Kotlin's reflection model (the minified build's FqName). */
public final class b_2 {
    private final String fqName;

    public b_2(String fqName) {
        this.fqName = fqName;
    }

    public String asString() {
        return fqName;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal exactly when their strings are equal, and hashCode follows the
        // same string, so they work as map keys.
        return o instanceof b_2 && fqName.equals(((b_2) o).fqName);
    }

    @Override
    public int hashCode() {
        return fqName.hashCode();
    }

    @Override
    public String toString() {
        return fqName;
    }
}
