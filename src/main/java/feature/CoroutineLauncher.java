/*
 * Static pass-through for two device checks, plus three public fields that callers fill in;
 * nothing in this class sets or reads those fields.
 */
package feature;

import java.lang.reflect.Method;

/**
 * The device checks the minified build merged under this name, as the toolbar's ROM merge reads
 * them: the overseas OS, device features, and the cached probe of the ROM's "ramless" feature.
 */
public final class CoroutineLauncher {
    /** Whether the ramless feature was probed; its answer; the ROM's feature-query method. */
    public static boolean renchChecked;
    public static boolean rename;
    public static Method renmeMethod;

    private CoroutineLauncher() {
    }

    public static boolean isVos() {
        return skill.client.ReflectionUtils.isVos();
    }

    /**
     * The answer comes from device.CoroutineLauncher, a different class that shares this simple
     * name.
     */
    public static boolean hasFeature(String type) {
        return device.CoroutineLauncher.hasFeature(type);
    }
}
