/*
 * Pairs a camera activity with an integer index in two final fields, and declares no methods
 * besides its constructor.
 */
package app.lorvorix;

import app.camera.base.CameraActivity;
import app.camera2.CameraCallback;

public final class IndexedTarget implements CameraCallback {
    public final int index;
    public final CameraActivity target;

    public IndexedTarget(CameraActivity cameraActivity, int index) {
        this.index = index;
        this.target = cameraActivity;
    }
}
