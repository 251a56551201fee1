/*
 * Builds a new map from position keys to cm_face_sug strings on every call. PhotoPositionMapper
 * uses the shared instance as its rotation 180 suggestion table.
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

public final class FaceSuggestionMapB extends LambdaBase implements NoArgFunction {
    public static final FaceSuggestionMapB instance = new FaceSuggestionMapB();

    @Override
    public final Object invoke() {
        Application appContext = CommonApplication.Companion.getInstance();
        Resources res = appContext.getResources();
        String[] labels = res.getStringArray(R.array.cm_face_sug);
        Checks.checkNotNullExpression(labels, "getInstance().resources.getStringArray(id)");
        // Compared with FaceSuggestionMapA, indices 0 and 1 trade places, as do 2 and 3. Keys 1, 4
        // and 7 get index 1, keys 3, 6 and 9 get index 0, key 2 gets index 3 and key 8 gets index
        // 2; key 5 is absent.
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

    public FaceSuggestionMapB() {
        super(0);
    }
}
