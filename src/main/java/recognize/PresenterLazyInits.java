package recognize;

import android.content.res.Resources;

import app.ApplicationCompanion;

import com.vivo.evmevik.common.R;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

/**
 * Initializers of RecognizePresenter's lazy values: the label map (index of the detector's subject
 * list to its name, read once from the resources) and the list that collects the faces found.
 */
public final class PresenterLazyInits {
    public static final Function0<HashMap<Integer, String>> LABEL_MAP_INIT = () -> {
        HashMap<Integer, String> labels = new HashMap<>();
        Resources resources = ApplicationCompanion.getApplication().getResources();
        String[] names = resources.getStringArray(R.array.cm_vag_recognize_subject_list);
        for (int index = 0; index < names.length; index++) {
            labels.put(index, names[index]);
        }
        return labels;
    };

    public static final Function0<ArrayList<Object>> FACE_LIST_INIT = ArrayList::new;

    private PresenterLazyInits() {
    }
}
