/*
 * Kotlin factory lambdas: kind 0 returns a new Gson, any other kind a new HashMap pairing each key
 * with its partner both ways, so get(8) gives 2 and get(2) gives 8, while a key such as 4 gives
 * null. Every invoke builds a fresh object.
 */
package app.express2;

import com.google.gson.Gson;

import java.util.HashMap;

public final class ObjectFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public static final ObjectFactory mapInstance;
    public static final ObjectFactory gsonInstance;

    public ObjectFactory(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return new Gson();
            default:
                // Two-way mapping between 1..3 and 7..9
                HashMap map = new HashMap();
                map.put(1, 7);
                map.put(2, 8);
                map.put(3, 9);
                map.put(7, 1);
                map.put(8, 2);
                map.put(9, 3);
                return map;
        }
    }

    static {
        gsonInstance = new ObjectFactory(0);
        mapInstance = new ObjectFactory(1);
    }
}
