/*
 * Builds a new map from position keys to cm_face_sug strings on every call. PhotoPositionMapper
 * uses the shared instance as its rotation 90 suggestion table.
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

public final class FaceSuggestionMapD extends LambdaBase  implements NoArgFunction  {
    public static final FaceSuggestionMapD instance = new FaceSuggestionMapD();

    @Override
    public final Object invoke() {
        Application appContext = CommonApplication.Companion.getInstance();
        Resources res = appContext.getResources();
        String[] labels = res.getStringArray(R.array.cm_face_sug);
        Checks.checkNotNullExpression(labels, "getInstance().resources.getStringArray(id)");
        // This is the FaceSuggestionMapC layout with indices 0 and 1 swapped and 2 and 3 swapped.
        // Index 1 goes to keys 1, 2 and 9, index 0 to keys 3, 7 and 8, index 2 to key 4 and index
        // 3 to key 6; key 5 is absent.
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

    public FaceSuggestionMapD() {
        super(0);
    }
}
