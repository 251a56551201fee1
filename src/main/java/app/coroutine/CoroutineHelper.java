/*
 * A process-wide static flag, true from class load and read directly as a field.
 */
package app.coroutine;

/**
 * The switch that DismissCleanupListener reads before it hands a dismissed download dialog on to
 * the controller's listener. Nothing in the code turns it off.
 */
public final class CoroutineHelper {
    public static boolean enabled = true;
}
