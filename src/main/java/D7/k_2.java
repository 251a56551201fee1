/*
 * Boxes the int into an Integer kept in the inherited field a.
 */
package D7;

/** An int constant value. */
public final class k_2 extends g_2 {
    public k_2(int value) {
        super(value);
    }
}
