/*
 * Keeps the string in a, so toString returns it unchanged; a null string prints as "null".
 */
package D7;

/** A string constant value. */
public final class v_2 extends g_2 {
    public v_2(String value) {
        super(value);
    }
}
