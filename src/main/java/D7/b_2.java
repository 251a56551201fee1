package D7;

import java.util.List;

/** An array constant value: its elements and the function that gives the array's type. */
public final class b_2 extends g_2 {
    public final N6.b_2 b;

    public b_2(List<? extends g_2> values, N6.b_2 computeType) {
        super(values);
        this.b = computeType;
    }
}
