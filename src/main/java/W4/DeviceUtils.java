/*
 * One static field that stays 0 until something assigns it.
 */
package W4;

/**
 * Device width that EvmeVikApplication sets at start-up (14 on other makers' devices).
 */
public final class DeviceUtils {
    public static float deviceWidth;

    private DeviceUtils() {}
}
