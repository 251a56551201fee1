/*
 * Supplies localized camera hint strings: a position hint for a face state key, chosen by the
 * current preview orientation, and a count label for a list of detections. The position hints come
 * from one string array loaded at construction, and four orientation maps over it are built lazily
 * by PositionHintMap on first use, then cached. Four face suggestion maps from FaceHintVariant are
 * also set up lazily.
 */
package app.hint;

import core.CommonAppCompanion;

import app.compat.StringLogHelper;

import kotlin.Lazy;

import app.util.PreviewState;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import kotlin.LazyKt;

import text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class CameraHintPanel {
    public final Lazy mapRot0;
    public final Lazy mapRot180;
    public final Lazy mapRot270;
    public final Lazy mapRot90;
    public final String[] hints;
    public boolean enabled;
    public long lastTimestamp;
    public final Lazy sugMapVariant0;
    public final Lazy sugMapVariant1;
    public final Lazy sugMapVariant2;
    public final Lazy sugMapVariant3;

    /**
     * Six or more entries give the cm_more string, exactly two give cm_number_two, and any other
     * size gives its decimal digits, so 0 gives "0" and 5 gives "5".
     */
    public static String formatCountLabel(ArrayList detections) {
        String label;
        if (detections.size() >= 6) {
            CommonAppCompanion companion = CommonApplication.Companion;
            int id = R.string.cm_more;
            return StringLogHelper.loadStringResource(companion, id, "getString(...)");
        }
        if (detections.size() == 2) {
            CommonAppCompanion companion2 = CommonApplication.Companion;
            int id2 = R.string.cm_number_two;
            label = StringLogHelper.loadStringResource(companion2, id2, "getString(...)");
        } else {
            label = String.valueOf(detections.size());
        }
        return label;
    }

    // Picks the position map that matches the current preview orientation.
    public final String getHint(int faceState) {
        // Field names do not match the angles: 90 reads mapRot180 (PositionHintMap type 3), 180
        // reads mapRot90 (type 1), 270 reads mapRot270 (type 2), and any other value, 0 included,
        // reads mapRot0 (type 0). A faceState outside 1 to 9 returns null.
        int orientation = PreviewState.orientation;
        if (orientation == 90) {
            return (String) ((HashMap) this.mapRot180.getValue()).get(Integer.valueOf(faceState));
        }
        if (orientation == 180) {
            return (String) ((HashMap) this.mapRot90.getValue()).get(Integer.valueOf(faceState));
        }
        if (orientation == 270) {
            return (String) ((HashMap) this.mapRot270.getValue()).get(Integer.valueOf(faceState));
        }
        return (String) ((HashMap) this.mapRot0.getValue()).get(Integer.valueOf(faceState));
    }

    public CameraHintPanel() {
        int translation = R.array.cm_take_photo_position;
        CommonAppCompanion companion = CommonApplication.Companion;
        // Assigned before the lazy maps are created because PositionHintMap reads this array when
        // it builds; it needs at least nine entries.
        this.hints = StringUtils.getStringArray(companion, translation, "getStringArray(...)");
        this.sugMapVariant0 = LazyKt.lazy(FaceHintVariant.VARIANT_0);
        this.sugMapVariant2 = LazyKt.lazy(FaceHintVariant.VARIANT_2);
        this.sugMapVariant1 = LazyKt.lazy(FaceHintVariant.VARIANT_1);
        this.sugMapVariant3 = LazyKt.lazy(FaceHintVariant.VARIANT_3);
        // Kotlin's lazy defaults to synchronized mode, so each map is built once on its first
        // getValue and reused afterwards.
        this.mapRot0 = LazyKt.lazy(new PositionHintMap(this, 0));
        this.mapRot180 = LazyKt.lazy(new PositionHintMap(this, 3));
        this.mapRot90 = LazyKt.lazy(new PositionHintMap(this, 1));
        this.mapRot270 = LazyKt.lazy(new PositionHintMap(this, 2));
    }
}
