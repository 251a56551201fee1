/*
 * Holds one static flag that starts false; nothing in this class changes it.
 */
package appstate;

/** Whether the camera home screen is in front (set in its onResume, cleared in onPause). */
public final class AppState {
    public static boolean isMainResumed;

    private AppState() {
    }
}
