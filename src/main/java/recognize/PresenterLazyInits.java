/*
 * Two Function0 factories that run whenever the owning lazy value first asks for its content. One
 * maps array positions to resource strings; the other fills a list with SCANNERS new
 * ScanHandlerExecutor objects.
 */
package recognize;

import android.content.res.Resources;

import app.ApplicationCompanion;
import app.recognize.ScanHandlerExecutor;

import com.vivo.evmevik.common.R;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

/**
 * Initializers of RecognizePresenter's lazy values: the label map (index of the detector's subject
 * list to its name, read once from the resources) and the pool of code scanners the scan jobs take
 * an idle one from (getScannerPool, ScanHandlerExecutor each).
 */
public final class PresenterLazyInits {
    public static final Function0<HashMap<Integer, String>> LABEL_MAP_INIT = () -> {
        HashMap<Integer, String> labels = new HashMap<>();
        Resources resources = ApplicationCompanion.getApplication().getResources();
        // Keys follow array order. Example: an array of "cup", "book" gives {0=cup, 1=book}; an
        // empty array gives an empty map.
        String[] names = resources.getStringArray(R.array.cm_vag_recognize_subject_list);
        for (int index = 0; index < names.length; index++) {
            labels.put(index, names[index]);
        }
        return labels;
    };

    /** Size of the scanner pool: the code boxes of one frame decode side by side up to this many. */
    static final int SCANNERS = 3;

    /**
     * With SCANNERS at 3, the list holds three distinct executors at indices 0 to 2, each built
     * fresh every time this factory runs.
     */
    public static final Function0<ArrayList<Object>> SCANNER_POOL_INIT = () -> {
        ArrayList<Object> scanners = new ArrayList<>();
        for (int i = 0; i < SCANNERS; i++) {
            scanners.add(new ScanHandlerExecutor());
        }
        return scanners;
    };

    private PresenterLazyInits() {
    }
}
