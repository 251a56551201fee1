/*
 * Boxes the long into a Long kept in the inherited field a.
 */
package D7;

/** A long constant value. */
public final class s_2 extends g_2 {
    public s_2(long value) {
        super(value);
    }
}
