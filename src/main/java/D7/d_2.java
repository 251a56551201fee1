/*
 * Boxes the byte into a Byte kept in the inherited field a.
 */
package D7;

/** A byte constant value. */
public final class d_2 extends g_2 {
    public d_2(byte value) {
        super(value);
    }
}
