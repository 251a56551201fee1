/*
 * Builds a map from face state keys 1 to 9, leaving out 5, to entries of the cm_face_sug string
 * array, with one of four arrangements chosen by the type given at construction. As a Kotlin
 * Function0 it serves as a lazy initializer; invoke just returns a freshly built map.
 */
package app.hint;

import core.CommonAppCompanion;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import text.StringUtils;

import java.util.HashMap;

public final class FaceHintVariant extends Lambda implements Function0 {
    /**
     * Stateless shared instances, one per arrangement; CameraHintPanel wraps each in its own lazy.
     */
    public static final FaceHintVariant VARIANT_0 = new FaceHintVariant(0);
    public static final FaceHintVariant VARIANT_1 = new FaceHintVariant(1);
    public static final FaceHintVariant VARIANT_2 = new FaceHintVariant(2);
    public static final FaceHintVariant VARIANT_3 = new FaceHintVariant(3);
    public final int type;

    /**
     * Re-reads cm_face_sug on every call and uses indexes 0 to 3, so the array needs at least four
     * entries. Key 5 is never put, so looking it up yields null in every arrangement.
     */
    public final HashMap createMap() {
        switch (this.type) {
            // Type 0: keys 1, 4 and 7 get labels[0], keys 3, 6 and 9 get labels[1], key 2 gets
            // labels[2] and key 8 gets labels[3].
            case 0: {
                int cm_face_sug = R.array.cm_face_sug;
                CommonAppCompanion companion = CommonApplication.Companion;
                String[] labels = StringUtils.getStringArray(companion, cm_face_sug, "getStringArray(...)");

                HashMap map = new HashMap();
                map.put(2, labels[2]);
                map.put(8, labels[3]);
                map.put(1, labels[0]);
                map.put(4, labels[0]);
                map.put(7, labels[0]);
                map.put(3, labels[1]);
                map.put(6, labels[1]);
                map.put(9, labels[1]);
                return map;
            }
            // Type 1: keys 1, 4 and 7 get labels[1], keys 3, 6 and 9 get labels[0], key 2 gets
            // labels[3] and key 8 gets labels[2].
            case 1: {
                int cm_face_sug = R.array.cm_face_sug;
                CommonAppCompanion companion = CommonApplication.Companion;
                String[] labels = StringUtils.getStringArray(companion, cm_face_sug, "getStringArray(...)");

                HashMap map = new HashMap();
                map.put(2, labels[3]);
                map.put(8, labels[2]);
                map.put(1, labels[1]);
                map.put(4, labels[1]);
                map.put(7, labels[1]);
                map.put(3, labels[0]);
                map.put(6, labels[0]);
                map.put(9, labels[0]);
                return map;
            }
            // Type 2: keys 1, 2 and 9 get labels[0], keys 3, 7 and 8 get labels[1], key 6 gets
            // labels[2] and key 4 gets labels[3].
            case 2: {
                int cm_face_sug = R.array.cm_face_sug;
                CommonAppCompanion companion = CommonApplication.Companion;
                String[] labels = StringUtils.getStringArray(companion, cm_face_sug, "getStringArray(...)");

                HashMap map = new HashMap();
                map.put(2, labels[0]);
                map.put(8, labels[1]);
                map.put(1, labels[0]);
                map.put(4, labels[3]);
                map.put(7, labels[1]);
                map.put(3, labels[1]);
                map.put(6, labels[2]);
                map.put(9, labels[0]);
                return map;
            }
            // Any type other than 0 to 2 lands here: keys 1, 2 and 9 get labels[1], keys 3, 7 and
            // 8 get labels[0], key 4 gets labels[2] and key 6 gets labels[3].
            default: {
                int cm_face_sug = R.array.cm_face_sug;
                CommonAppCompanion companion = CommonApplication.Companion;
                String[] labels = StringUtils.getStringArray(companion, cm_face_sug, "getStringArray(...)");

                HashMap map = new HashMap();
                map.put(2, labels[1]);
                map.put(8, labels[0]);
                map.put(1, labels[1]);
                map.put(4, labels[2]);
                map.put(7, labels[0]);
                map.put(3, labels[0]);
                map.put(6, labels[3]);
                map.put(9, labels[1]);
                return map;
            }
        }
    }

    @Override
    public final Object invoke() {
        // Every branch calls createMap, which does its own switch on type, so the result depends
        // only on type.
        switch (this.type) {
            case 0:
                return createMap();
            case 1:
                return createMap();
            case 2:
                return createMap();
            default:
                return createMap();
        }
    }

    public FaceHintVariant(int i) {
        // The Lambda superclass takes the arity, zero here to match Function0.
        super(0);
        this.type = i;
    }
}
