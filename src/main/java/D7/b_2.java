/*
 * Stores the element list in the inherited field a and the type function in b. The equals and
 * hashCode inherited from g_2 compare only the list, never b.
 */
package D7;

import java.util.List;
import kotlin.jvm.functions.Function1;

/** An array constant value: its elements and the function that gives the array's type. */
public final class b_2 extends g_2 {
    public final Function1<Object, Object> b;

    public b_2(List<? extends g_2> values, Function1<Object, Object> computeType) {
        super(values);
        this.b = computeType;
    }
}
