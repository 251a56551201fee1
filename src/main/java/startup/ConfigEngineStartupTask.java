/*
 * Startup gate that, on its first open only, restarts the config engine and sets verbose logging
 * from a system property. The engine is stopped and re-initialised, the property is read, and only
 * then is the engine started, so it starts with the logging level already applied.
 */
package startup;

import app.concurrent.Gate;
import app.ui.AppContext;
import app.util.SystemPropertiesHelper;
import app.util.VisionLog;

import android.app.Application;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.configs.ConfigEngine;

import java.lang.reflect.Method;

public final class ConfigEngineStartupTask extends Gate {
    public static boolean initialized;

    @Override // app.concurrent.Gate
    public boolean isOpen() {
        // Always reports open; whether the work has run is tracked separately by initialized.
        return true;
    }

    @Override // app.concurrent.Gate
    public void open() {
        if (initialized) {
            return;
        }
        VisionLog.debug("ConfigEngineAppStartTask", "run: init");
        // Set before any work, so a later call returns early even if this one throws part way.
        initialized = true;
        CommonApplication.Companion.getClass();
        Application application = AppContext.getApplication2();
        ConfigEngine instance = ConfigEngine.Companion.getInstance(application);
        if (instance != null) {
            // Stopping first resets an engine that is already running before init runs again.
            instance.stopEngine();
        }
        if (instance != null) {
            instance.init();
        }
        // Reads the system property through reflection; stays false when it is unavailable.
        Class propertiesClass = SystemPropertiesHelper.systemPropertiesClass;
        boolean verbose = false;
        if (propertiesClass != null) {
            Method getBooleanMethod = SystemPropertiesHelper.getBooleanMethod;
            if (getBooleanMethod != null) {
                try {
                    verbose = (Boolean) getBooleanMethod.invoke(null, "com.vivo.evmevik.often.log", Boolean.FALSE);
                } catch (Throwable e) {
                    VisionLog.error("SystemProperties", "getBoolean error default" + e.getMessage());
                }
            }
        }
        VisionLog.verboseEnabled = verbose;
        if (instance != null) {
            instance.startEngine();
        }
    }
}
