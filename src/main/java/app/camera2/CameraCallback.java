package app.camera2;

/**
 * A mode fragment's handle that the camera keeps (softly) to resume that fragment's recognition
 * once the preview has started again.
 */
public interface CameraCallback {
}
