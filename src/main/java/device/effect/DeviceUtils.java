/*
 * A lazily created singleton whose constructor reads two feature attributes and a device-type
 * property, logging each result or failure. Each read sits in its own try block, so one failure
 * does not stop the others. A failed read leaves its field at the default: 0 for systemEffectType
 * and "phone" for deviceType. The fields are static and receive the read values only once
 * getInstance has built the instance. isSystemEffectSupported does not read these fields.
 */
package device.effect;

import android.os.FtBuild;
import android.os.SystemProperties;
import android.util.FtFeature;

import app.compat2.AgentUtils;

import com.torviria.core.utils.MiscUtils;

public final class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    public static volatile DeviceUtils instance;

    public DeviceUtils(){
        try {
            boolean flag = FtFeature.isFeatureSupport("vivo.software.systemeffect");
            if (flag) {
                // A non-numeric attribute makes parseInt throw, and the catch below leaves the
                // value at 0.
                systemEffectType = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.systemeffect", "system_effect_type", "0"));
                MiscUtils.d(TAG, "system effect type = "+systemEffectType);
            }
        }catch (Exception e) {
            MiscUtils.w(TAG, "system effect type error = "+e.getMessage());
        }

        try {
            deviceType = (String) AgentUtils.getSystemPropertyReflect("ro.vivo.device.type", "phone");
            MiscUtils.d(TAG, "deviceType = "+deviceType);
        }catch (Exception e) {
            MiscUtils.w(TAG, "deviceType e : "+e.getMessage());
        }

        try {
            boolean flag = FtFeature.isFeatureSupport("vivo.software.spacesystem");
            if (flag) {
                Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "level", "-1"));
            }
        }catch (Exception e) {
            MiscUtils.w(TAG, "system space type error = "+e.getMessage());
        }
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads. The inner check stops two threads that both saw null from each constructing an
     * instance.
     */
    public static DeviceUtils getInstance() {
        if (instance == null) {
            synchronized (DeviceUtils.class) {
                if (instance == null) {
                    instance = new DeviceUtils();
                }
            }
        }
        return instance;
    }

    public static int systemEffectType;

    public static String deviceType = "phone";

    public static boolean isSystemEffectSupported() {
        // The minimum ROM version is 7.0 on overseas builds and 16.0 otherwise, so 12.0 passes
        // only overseas. Above the minimum, the debug property can still turn support off, and it
        // defaults to on.
        if (FtBuild.getRomVersion() >= (FtBuild.isOverSeas() ? 7.0f : 16.0f)) {
            return SystemProperties.getBoolean("persist.debug.systemeffect.switch", true);
        }
        return false;
    }


}
