/*
 * Supplies, as a zero-argument lambda, the lookup table that FloatRemapper uses, which swaps 1, 2
 * and 3 with 7, 8 and 9 in both directions.
 */
package remap;

import app.functions.NoArgFunction;
import reflect.LambdaBase;

import java.util.HashMap;

public final class TableSupplier extends LambdaBase implements NoArgFunction{
    public static final TableSupplier instance = new TableSupplier();

    public TableSupplier(){
        super(0);
    }

    @Override
    public final Object invoke(){
        // A new map is built on each call, but the Lazy in FloatRemapper keeps only the first.
        HashMap hashMap = new HashMap();
        hashMap.put(1, 7);
        hashMap.put(2, 8);
        hashMap.put(3, 9);
        hashMap.put(7, 1);
        hashMap.put(8, 2);
        hashMap.put(9, 3);
        return hashMap;
    }
}
