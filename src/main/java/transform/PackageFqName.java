/*
 * Immutable dotted-name value. parent() drops the last segment, toQualifiedName appends one, and
 * equality and hashing depend on the string alone. The empty string is the root, which has no
 * parent and prints as "<root>".
 */
package transform;

/**
 * A fully qualified name of Kotlin's reflection model (kotlin.collections.List, a package or a
 * class); the root name is empty.
 */
public final class PackageFqName {
    public static final PackageFqName ROOT = new PackageFqName("");

    private final String fqName;

    public PackageFqName(String fqName) {
        this.fqName = fqName;
    }

    public String asString() {
        return fqName;
    }

    public boolean isRoot() {
        return fqName.isEmpty();
    }

    /** The name without its last segment; the root has none. */
    public PackageFqName parent() {
        if (isRoot()) {
            // Calling parent() on the root throws, so callers check isRoot() first.
            throw new IllegalStateException("root");
        }
        int dot = fqName.lastIndexOf('.');
        // "a.b.c" gives "a.b", and "a" gives ROOT.
        return dot < 0 ? ROOT : new PackageFqName(fqName.substring(0, dot));
    }

    /** This name with one more segment. */
    public PackageFqName toQualifiedName(Object name) {
        // Root plus "x" gives "x", not ".x"; the name is turned into text, so null becomes "null".
        return new PackageFqName(isRoot() ? String.valueOf(name) : fqName + "." + name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PackageFqName && fqName.equals(((PackageFqName) o).fqName);
    }

    @Override
    public int hashCode() {
        return fqName.hashCode();
    }

    @Override
    public String toString() {
        return isRoot() ? "<root>" : fqName;
    }
}
