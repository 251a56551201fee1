/*
 * Boxes its float, double or boolean into a. Because Float(1f) never equals Double(1.0), equal
 * numbers of different types stay unequal.
 */
package D7;

/** A float, double or boolean constant value (one class in the minified build). */
public final class c_2 extends g_2 {
    public c_2(float value) {
        super(value);
    }

    public c_2(double value) {
        super(value);
    }

    public c_2(boolean value) {
        super(value);
    }
}
