package app.camera.base;

/**
 * What a camera mode's presenter drives: the mode fragment itself.
 */
public interface CameraView {
}
