/*
 * Compares a region of one string with a region of another, using the case-ignoring regionMatches
 * overload only when z is true.
 */
package i5;

public class d_2 extends c_2 {

    public static final boolean v(String str, int i, String str2, int i2, int length, boolean z) {
        u.d_2.i(str, "<this>");
        u.d_2.i(str2, "other");
        if (!z) {
            return str.regionMatches(i, str2, i2, length);
        }
        return str.regionMatches(z, i, str2, i2, length);
    }
}
