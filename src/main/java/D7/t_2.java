/*
 * Passes the value to a as given; with null, hashCode gives 0 and toString gives "null".
 */
package D7;

/** The null constant value. */
public final class t_2 extends g_2 {
    public t_2(Object value) {
        super(value);
    }
}
