package metering;

import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;

/**
 * Relates the portrait preview rectangle to the camera sensor's active array, where focus and
 * metering regions are given.
 */
public final class RegionMapper {
    public final Rect activeArray;
    public final RectF previewRect;

    public RegionMapper(CameraCharacteristics characteristics, RectF previewRect) {
        this.activeArray = characteristics != null
                ? characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) : null;
        this.previewRect = previewRect;
    }
}
