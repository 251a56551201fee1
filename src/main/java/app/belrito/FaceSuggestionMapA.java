/*
 * Builds a new map from position keys to face-suggestion strings from the cm_face_sug array on
 * every call. PhotoPositionMapper uses the shared instance as its rotation 0 suggestion table.
 */
package app.belrito;

import android.app.Application;
import android.content.res.Resources;

import reflect.LambdaBase;

import app.functions.NoArgFunction;

import com.vivo.visionaid.R;
import com.vivo.evmevik.common.CommonApplication;

import java.util.HashMap;

import util.Checks;

public final class FaceSuggestionMapA extends LambdaBase implements NoArgFunction {
    public static final FaceSuggestionMapA instance = new FaceSuggestionMapA();

    @Override
    public final Object invoke() {
        Application appContext = CommonApplication.Companion.getInstance();
        Resources res = appContext.getResources();
        String[] labels = res.getStringArray(R.array.cm_face_sug);
        Checks.checkNotNullExpression(labels, "getInstance().resources.getStringArray(id)");
        // Keys 1, 4 and 7 share index 0, keys 3, 6 and 9 share index 1, key 2 gets index 2 and key
        // 8 gets index 3. The array needs at least four entries, and key 5 has no entry.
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

    public FaceSuggestionMapA() {
        super(0);
    }
}
