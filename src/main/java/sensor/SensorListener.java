/*
 * Two callbacks with no return value; what pausing and resuming do is left to implementors.
 */
package sensor;

/**
 * A camera screen that the light sensor tells about the light: pausePreview when the scene is lit
 * (the screens turn the torch off), resumePreview when it is dark (they turn the torch on).
 */
public interface SensorListener {
    void pausePreview();

    void resumePreview();
}
