/*
 * Reads debug switches from system properties. The master switch is read once during static
 * initialisation and stays false if the read throws. Debug text needs both the master switch and
 * its own property.
 */
package device.effect;

import android.os.SystemProperties;

/**
 * 系统特效调试开关
 */
public abstract class DebugConfig {


    public static boolean enabled;

    static {
        try {
            enabled = SystemProperties.getBoolean("persist.debug.systemeffect.enable", false);
        } catch (Exception ignore) {
        }
    }


    public static boolean isDebugTextEnabled() {
        return enabled && SystemProperties.getBoolean("persist.debug.systemeffect.debugtext", false);
    }

    public static boolean isBlurNodeEnabled() {
        // The drawing switches are inverted relative to debug text. With the master switch off
        // they return true, so drawing stays on. Only with the master switch on can a property set
        // to false turn a drawing step off.
        return !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.blurnode", true);
    }

    public static boolean isDrawPathEnabled() {
        return !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.drawpath", true);
    }

    public static boolean isDrawRectEnabled() {
        return !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.drawrect", true);
    }

    public static boolean isDrawRoundRectEnabled() {
        return !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.drawroundrect", true);
    }






}
