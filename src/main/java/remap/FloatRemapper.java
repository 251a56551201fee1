/*
 * Rewrites flat float arrays in place as consecutive 7-value records, using a lazily built integer
 * table that every call shares.
 */
package remap;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashMap;

public final class FloatRemapper{
    public static final FloatRemapper instance = new FloatRemapper();
    public static final Lazy table = LazyKt.lazy(TableSupplier.instance::invoke);

    // Works on records of 7 floats: inverts fields 1 and 3 and maps field 6 through the lookup table.
    public final float[] remap(float[] values){
        if(!(values.length == 0)){
            // Values past the last full record are left untouched; for example, length 16 gives 2
            // records and leaves the last 2 floats as they were.
            int length = values.length / 7;
            int i = 0;
            while(true){
                if(i >= length){
                    break;
                }
                int next = i + 1;
                int offset = i * 7;
                values[offset + 1] = 1 - values[offset + 1];
                values[offset + 3] = 1 - values[offset + 3];
                // Field 6 is truncated to an int, looked up, and kept as is when the table has no
                // entry. For example, 2.7 becomes 8.0, while 5.9 becomes 5.0.
                if(values.length > offset + 6){
                    values[offset + 6] = ((Number) ((HashMap) table.getValue()).getOrDefault(Integer.valueOf((int) values[offset + 6]), Integer.valueOf((int) values[offset + 6]))).intValue();
                }
                i = next;
            }
        }
        return values;
    }
}
