/*
 * Abstract frame sink: CameraController calls open after requesting the camera, release when
 * closing it, and sets facing when switching lenses.
 */
package camera;

import android.hardware.camera2.CameraCharacteristics;

public abstract class FrameCallback {
    public boolean active;
    public int facing = CameraCharacteristics.LENS_FACING_BACK;
    public abstract void open();
    public abstract void onFrame(byte[] bytes, int id, int timestamp);
    public abstract void release();
}
