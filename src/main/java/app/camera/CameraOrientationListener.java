/*
 * Turns device orientation callbacks into a camera-relative rotation in degrees and records the
 * snapped device rotation in PreviewState. The rotation is published through the owning live data
 * only when it changes.
 */
package app.camera;

import app.util.PreviewState;
import app.util2.CommonUtils;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.view.OrientationEventListener;


public final class CameraOrientationListener extends OrientationEventListener {
    public final CameraCharacteristics characteristics;
    public final OrientationLiveData liveData;

    public CameraOrientationListener(CameraCharacteristics cameraCharacteristics, OrientationLiveData orientationLiveData, Context context) {
        super(context);
        this.characteristics = cameraCharacteristics;
        this.liveData = orientationLiveData;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Snaps the angle to the nearest quarter turn: 46-135 gives 1, 136-225 gives 2, 226-315
        // gives 3, and anything else gives 0, including the unknown value -1 for a device lying
        // flat; for example 100 becomes 1.
        int quadrant = orientation > 45 ? orientation <= 135 ? 1 : orientation <= 225 ? 2 : orientation <= 315 ? 3 : 0 : 0;
        CameraCharacteristics cameraCharacteristics = this.characteristics;
        CameraCharacteristics.Key key = CameraCharacteristics.SENSOR_ORIENTATION;
        Object obj = cameraCharacteristics.get(key);
        CommonUtils.checkNotNull(obj);
        int rotation = quadrant == 1 ? 90 : quadrant == 2 ? 180 : quadrant == 3 ? 270 : 0;
        // Written on every callback, even when the published value stays the same.
        PreviewState.orientation = rotation;
        // Front lenses (facing 0) subtract the device rotation, others add it. Example: sensor 90,
        // back lens, device 90 gives (90+90+360)%360 = 180.
        int inverse = ((((Number) obj).intValue() - (rotation * ((cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == null || !cameraCharacteristics.get(CameraCharacteristics.LENS_FACING).equals(0) ? -1 : 1)))) + 360) % 360;
        // the base class marks an unset value with a sentinel
        Integer currentRotation = liveData.getValue();
        // Skipping equal values keeps observers from being notified for every small sensor change
        // within one quadrant.
        if (currentRotation == null || inverse != currentRotation) {
            liveData.postValue(inverse);
        }
    }
}
