package facedetect;

import support.FileUtils;
import app.lazy.LazyValue2;
import utils.Utils;

public final class FaceDetectModel extends Utils {
    public long timestamp;
    /**
     * Built only when first read, and the same panel is returned afterwards, so its ready flag
     * carries over between captures.
     */
    public final LazyValue2 cameraSettings = FileUtils.lazy(CameraSettingsFactory.FACTORY);
}
