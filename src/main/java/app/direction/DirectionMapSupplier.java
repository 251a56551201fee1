/*
 * Builds, on demand, a map from direction codes 1 to 4 to strings taken from the helper's
 * directions array. The kind given at construction decides which array entry each code gets.
 * DirectionHelper wraps one instance per orientation in a Kotlin lazy, so invoke runs once per map
 * and the lazy caches the result. The array is read only when the map is built, so it must hold at
 * least four entries by then.
 */
package app.direction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class DirectionMapSupplier extends Lambda implements Function0 {
    public final int kind;
    public final DirectionHelper helper;

    public DirectionMapSupplier(DirectionHelper directionHelper, int kind) {
        super(0);
        this.kind = kind;
        this.helper = directionHelper;
    }

    /**
     * Each branch assigns a permutation of directions[0..3] to codes 1 to 4. Kind 0, used for
     * rotation 180, gives code 3 entry 2, code 4 entry 0, code 1 entry 1 and code 2 entry 3. Every
     * kind other than 0, 1 and 2 falls to the last layout.
     */
    public final HashMap buildMap() {
        switch (this.kind) {
            case 0:
                HashMap hashMap = new HashMap();
                DirectionHelper directionHelper = this.helper;
                hashMap.put(3, directionHelper.directions[2]);
                String[] strArr = directionHelper.directions;
                hashMap.put(4, strArr[0]);
                hashMap.put(1, strArr[1]);
                hashMap.put(2, strArr[3]);
                return hashMap;
            case 1:
                HashMap hashMap2 = new HashMap();
                DirectionHelper directionHelper2 = this.helper;
                hashMap2.put(3, directionHelper2.directions[0]);
                String[] strArr2 = directionHelper2.directions;
                hashMap2.put(4, strArr2[1]);
                hashMap2.put(1, strArr2[3]);
                hashMap2.put(2, strArr2[2]);
                return hashMap2;
            case 2:
                HashMap hashMap3 = new HashMap();
                DirectionHelper directionHelper3 = this.helper;
                hashMap3.put(3, directionHelper3.directions[3]);
                String[] strArr3 = directionHelper3.directions;
                hashMap3.put(4, strArr3[2]);
                hashMap3.put(1, strArr3[0]);
                hashMap3.put(2, strArr3[1]);
                return hashMap3;
            default:
                HashMap hashMap4 = new HashMap();
                DirectionHelper directionHelper4 = this.helper;
                hashMap4.put(3, directionHelper4.directions[0]);
                String[] strArr4 = directionHelper4.directions;
                hashMap4.put(4, strArr4[1]);
                hashMap4.put(1, strArr4[2]);
                hashMap4.put(2, strArr4[3]);
                return hashMap4;
        }
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every branch delegates to buildMap, which switches on kind itself, so the result depends
        // only on kind.
        switch (this.kind) {
            case 0:
                return buildMap();
            case 1:
                return buildMap();
            case 2:
                return buildMap();
            default:
                return buildMap();
        }
    }
}
