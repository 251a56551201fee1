package sensor;

/**
 * A camera screen that the light sensor can ask to light the scene (pause) or stop doing so
 * (resume). The camera screens name the second call resumePreview or restartPreview.
 */
public interface SensorListener {
    void pausePreview();

    default void resumePreview() {
    }

    default void restartPreview() {
    }
}
