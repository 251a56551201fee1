/*
 * Boxes the short into a Short kept in the inherited field a.
 */
package D7;

/** A short constant value. */
public final class u_2 extends g_2 {
    public u_2(short value) {
        super(value);
    }
}
