/*
 * Builds a new table from display rotation constants to degree values on each call; the shared
 * instance takes no arguments.
 */
package camera;

import android.util.SparseIntArray;
import android.view.Surface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OrientationMapper extends Lambda implements Function0 {
    public static final OrientationMapper INSTANCE = new OrientationMapper(0);

    @Override
    public final Object invoke() {
        SparseIntArray sparseIntArray = new SparseIntArray();
        // Keys are appended in ascending rotation order, which SparseIntArray.append can add at
        // the end without searching.
        sparseIntArray.append(Surface.ROTATION_0, 90);
        sparseIntArray.append(Surface.ROTATION_90, 0);
        sparseIntArray.append(Surface.ROTATION_180, 270);
        sparseIntArray.append(Surface.ROTATION_270, 180);
        return sparseIntArray;
    }

    public OrientationMapper(int i) {
        super(i);
    }
}
