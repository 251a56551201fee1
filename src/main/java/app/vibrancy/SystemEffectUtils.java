/*
 * Reads two debug system properties that matter only while DebugConfig.enabled is set: vibrancy
 * then defaults to on, and effect-parameter debugging defaults to off.
 */
package app.vibrancy;

import android.os.SystemProperties;

public abstract class SystemEffectUtils extends device.effect.DebugConfig {
    public static boolean isVibrancyEnabled() {
        return !device.effect.DebugConfig.enabled || SystemProperties.getBoolean("persist.debug.systemeffect.vibrancy", true);
    }

    public static boolean isEffectParamsDebugEnabled() {
        return device.effect.DebugConfig.enabled && SystemProperties.getBoolean("persist.debug.systemeffect.effectparams", false);
    }
}
