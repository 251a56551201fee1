/*
 * Returns false for a null manager instead of throwing; otherwise it asks the manager about the
 * camera sensor only.
 */
package platform;

import android.hardware.SensorPrivacyManager;

/**
 * Calls of API 31 that the minified build outlined under this name: whether the privacy toggle
 * of the camera is on.
 */
public final class RenderNodeUtil {
    private RenderNodeUtil() {
    }

    public static boolean isSensorPrivacyEnabled(SensorPrivacyManager manager) {
        return manager != null && manager.isSensorPrivacyEnabled(SensorPrivacyManager.Sensors.CAMERA);
    }
}
