/*
 * Holds one constant, BACK, and has no instances.
 */
package util;

/** Lens facing values of the camera in use, as CameraCharacteristics.LENS_FACING_* gives them. */
public final class CameraFacing {
    public static final int BACK = 1;

    private CameraFacing() {
    }
}
