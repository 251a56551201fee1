/*
 * Model holding the portrait page's hint panel, built on first use by CameraSettingsFactory and
 * shared by frame analysis and capture.
 */
package facedetect;

import support.FileUtils;
import app.lazy.SynchronizedLazy;
import utils.Utils;

public final class FaceDetectModel extends Utils {
    public long timestamp;
    public final SynchronizedLazy cameraSettings = FileUtils.lazy(CameraSettingsFactory.FACTORY);
}
