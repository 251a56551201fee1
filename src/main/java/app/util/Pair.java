/*
 * Mutable pair with value equality and a hash combining both components, with null allowed in
 * either slot.
 */
package app.util;

public final class Pair<F, S> {
    public F first;
    public S second;

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) o;
        // Nulls compare equal through Objects.equals, matching hashCode's use of 0 for null.
        return java.util.Objects.equals(pair.first, this.first) && java.util.Objects.equals(pair.second, this.second);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Pair{");
        sb.append(this.first);
        sb.append(" ");
        sb.append(this.second);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        F f = this.first;
        int hashCode = f == null ? 0 : f.hashCode();
        S s = this.second;
        // XOR makes swapped pairs hash alike, and a pair with equal components hashes to 0.
        return hashCode ^ (s != null ? s.hashCode() : 0);
    }
}
