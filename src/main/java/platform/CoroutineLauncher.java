/*
 * Two static pass-throughs with no logic of their own; the private constructor keeps the class
 * from being instantiated.
 */
package platform;

import skill.client.ReflectionUtils;

/**
 * The ROM and device checks that the check box and the alert dialog builder make, under the name
 * the minified build gave them here.
 */
public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    /** Whether the ROM numbers its versions anew (see {@link ReflectionUtils#isNewRom()}). */
    public static boolean isNewRom() {
        return ReflectionUtils.isNewRom();
    }

    /** Whether the device is of the given type ("phone", "tablet", "foldable"). */
    public static boolean isDeviceType(String type) {
        // Fully qualified because the delegate shares this class's simple name, in the device
        // package.
        return device.CoroutineLauncher.isDeviceType(type);
    }
}
