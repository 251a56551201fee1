/*
 * Boxes the char as a Character kept in the inherited field a.
 */
package D7;

/** A char constant value. */
public final class e_2 extends g_2 {
    public e_2(char value) {
        super(value);
    }
}
