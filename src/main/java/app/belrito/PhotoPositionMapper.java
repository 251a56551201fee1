/*
 * Turns a grid position key from 1 to 9 into text that matches the current screen rotation, and
 * formats a region count. The constructor loads the position strings and wraps eight map factories
 * in LazyValue holders: four grid tables built from those strings by local classes, and four
 * suggestion tables from the FaceSuggestionMap singletons. gridLabel and suggestionLabel read the
 * static RotationState.rotation on each call and pick the 90, 180 or 270 table. Any other value
 * falls back to the rotation 0 table.
 */
package app.belrito;

import android.content.res.Resources;

import reflect.LambdaBase;

import app.actionbar.ActionBarStrings;
import app.functions.NoArgFunction;
import app.scan.overlay.ScanRegion;

import com.vivo.visionaid.R;
import com.vivo.evmevik.common.CommonApplication;

import app.lazy.LazyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.Checks;

import core.Logger;
import core.RotationState;

public final class PhotoPositionMapper   {

    /**
     * This is filled in the constructor before any grid factory is created. The grid maps index it
     * from 0 to 8, so the resource array needs at least nine entries.
     */
    public final String[] positionLabels;
    /**
     * These are the suggestion tables, one per rotation, each backed by one FaceSuggestionMap
     * factory and read through getValue.
     */
    public final LazyValue suggestionsRot90;
    public final LazyValue suggestionsRot180;
    public final LazyValue suggestionsRot270;
    public final LazyValue suggestionsRot0;
    /**
     * These are the grid tables, one per rotation, built from positionLabels by the local classes
     * in the constructor.
     */
    public final LazyValue gridRot90;
    public final LazyValue gridRot0;
    public final LazyValue gridRot180;
    public final LazyValue gridRot270;

    /**
     * Rotation is read on every call, so the label follows RotationState.rotation as it changes.
     * An id with no entry, anything outside 1 to 9, returns null.
     */
    public final String gridLabel(int id) {
        RotationState.Snapshot snapshot = RotationState.snapshot;
        int rotation = RotationState.rotation;
        final String label;
        switch (rotation) {
            case 90:
                label = (String)
                        ((HashMap) this.gridRot90.getValue()).get(id);
                break;
            case 180:
                label = (String)
                        ((HashMap) this.gridRot180.getValue()).get(id);
                break;
            case 270:
                label = (String)
                        ((HashMap) this.gridRot270.getValue()).get(id);
                break;
            default:
                label = (String)
                        ((HashMap) this.gridRot0.getValue()).get(id);
        }
        return label;
    }

    /**
     * This makes the same choice of table as gridLabel, after logging the current rotation. Key 5
     * and any id outside 1 to 9 are missing from every suggestion table, so they return null.
     */
    public final String suggestionLabel(int id) {
        RotationState.Snapshot snapshot = RotationState.snapshot;
        Logger.log("ReportAnalyze", Checks.concat("rotation:", RotationState.rotation));
        int rotation = RotationState.rotation;
        final String label;
        switch (rotation) {
            case 90:
                label = (String)
                        ((HashMap) this.suggestionsRot90.getValue()).get(id);
                break;
            case 180:
                label = (String)
                        ((HashMap) this.suggestionsRot180.getValue()).get(id);
                break;
            case 270:
                label = (String)
                        ((HashMap) this.suggestionsRot270.getValue()).get(id);
                break;
            default:
                label = (String)
                        ((HashMap) this.suggestionsRot0.getValue()).get(id);
        }
        return label;
    }

    public boolean analysisFlag;

    public long lastAnalysisTime;

    /**
     * The list must be an ArrayList because of the cast. Fewer than six regions give the count as
     * digits, so five gives "5"; six or more give the cm_more string.
     */
    public final String formatCount(List<? extends ScanRegion> nodes) {
        ArrayList ds = (ArrayList) nodes;
        String result;
        if (ds.size() < 6) {
            ArrayList countedNodes = ds;
            String countText = String.valueOf(countedNodes.size());
            result = countText;
        } else {
            String moreText = ActionBarStrings.getResourceString(CommonApplication.Companion, R.string.cm_more, "getInstance().resources.getString(id)");
            result = moreText;
        }
        return result;
    }


    public PhotoPositionMapper() {
        CommonApplication appContext = CommonApplication.Companion.getInstance();
        Resources res = appContext.getResources();
        int arrayId = R.array.cm_take_photo_position;
        String[] stringsArray = res.getStringArray(arrayId);
        Checks.checkNotNullExpression(stringsArray, "getInstance().resources.getStringArray(id)");
        this.positionLabels = stringsArray;
        // Rotation 0 uses factory A, rotation 270 uses C, rotation 180 uses B and rotation 90 uses
        // D.
        NoArgFunction lazyCallback = FaceSuggestionMapA.instance;
        this.suggestionsRot0 = new LazyValue<HashMap>(lazyCallback);
        lazyCallback = FaceSuggestionMapC.instance;
        this.suggestionsRot270 = new LazyValue<HashMap>(lazyCallback);
        lazyCallback = FaceSuggestionMapB.instance;
        this.suggestionsRot180 = new LazyValue<HashMap>(lazyCallback);
        lazyCallback = FaceSuggestionMapD.instance;
        this.suggestionsRot90 = new LazyValue<HashMap>(lazyCallback);
        // Key k maps straight to positionLabels[k - 1]. Read as three rows of three, this is the
        // unrotated layout.
        class GridRot0Map extends LambdaBase implements NoArgFunction {
            GridRot0Map() {
                super(0);
            }

            @Override
            public final Object invoke() {

                HashMap map = new HashMap();
                map.put(1, positionLabels[0]);
                map.put(4, positionLabels[3]);
                map.put(7, positionLabels[6]);
                map.put(2, positionLabels[1]);
                map.put(5, positionLabels[4]);
                map.put(8, positionLabels[7]);
                map.put(3, positionLabels[2]);
                map.put(6, positionLabels[5]);
                map.put(9, positionLabels[8]);

                return map;
            }
        }
        lazyCallback = new GridRot0Map();
        this.gridRot0 = new LazyValue<HashMap>(lazyCallback);
        // Reading keys and labels as rows of three, the key at row r, column c takes the label at
        // row c, column 2 - r. For example, key 4 (row 1, column 0) gets index 1.
        class GridRot90Map extends LambdaBase implements NoArgFunction {
            GridRot90Map() {
                super(0);
            }

            @Override
            public final Object invoke() {

                HashMap map = new HashMap();
                map.put(1, positionLabels[2]);
                map.put(4, positionLabels[1]);
                map.put(7, positionLabels[0]);
                map.put(2, positionLabels[5]);
                map.put(5, positionLabels[4]);
                map.put(8, positionLabels[3]);
                map.put(3, positionLabels[8]);
                map.put(6, positionLabels[7]);
                map.put(9, positionLabels[6]);

                return map;
            }
        }
        lazyCallback = new GridRot90Map();
        this.gridRot90 = new LazyValue<HashMap>(lazyCallback);
        // The index is 9 minus the key, which reverses the grid. For example, key 2 gets index 7,
        // and the centre key 5 keeps index 4.
        class GridRot180Map extends LambdaBase implements NoArgFunction {
            GridRot180Map() {
                super(0);
            }

            @Override
            public final Object invoke() {

                HashMap map = new HashMap();
                map.put(1, positionLabels[8]);
                map.put(4, positionLabels[5]);
                map.put(7, positionLabels[2]);
                map.put(2, positionLabels[7]);
                map.put(5, positionLabels[4]);
                map.put(8, positionLabels[1]);
                map.put(3, positionLabels[6]);
                map.put(6, positionLabels[3]);
                map.put(9, positionLabels[0]);

                return map;
            }
        }
        lazyCallback = new GridRot180Map();
        this.gridRot180 = new LazyValue<HashMap>(lazyCallback);
        // The key at row r, column c takes the label at row 2 - c, column r. For example, key 2
        // (row 0, column 1) gets index 3.
        class GridRot270Map extends LambdaBase implements NoArgFunction {
            GridRot270Map() {
                super(0);
            }

            @Override
            public final Object invoke() {

                HashMap map = new HashMap();
                map.put(1, positionLabels[6]);
                map.put(4, positionLabels[7]);
                map.put(7, positionLabels[8]);
                map.put(2, positionLabels[3]);
                map.put(5, positionLabels[4]);
                map.put(8, positionLabels[5]);
                map.put(3, positionLabels[0]);
                map.put(6, positionLabels[1]);
                map.put(9, positionLabels[2]);

                return map;
            }
        }
        lazyCallback = new GridRot270Map();
        this.gridRot270 = new LazyValue<HashMap>(lazyCallback);

    }

}
