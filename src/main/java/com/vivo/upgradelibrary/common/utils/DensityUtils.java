/*
 * Forces a context back to the display's initial density, bypassing any density the user has
 * chosen. getDefaultDensityConfig calls the hidden window manager service through reflection to
 * read the initial density of the default display, and stores it in a fresh Configuration.
 * applyDensity passes that Configuration to applyOverrideConfiguration. Failures in either step
 * are logged and swallowed.
 */
package com.vivo.upgradelibrary.common.utils;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;
import android.view.Display;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.lang.reflect.Method;

/**
 * <p>Description: [DensityUtils]</p>
 */
public final class DensityUtils {

    /*
     * 应用默认密度
     * @param themeWrapper ThemeWrapper
     */
    public static void applyDensity(ContextThemeWrapper themeWrapper) {
        // A null wrapper is ignored.
        if (themeWrapper == null) {
            return;
        }
        try {
            // The override must be applied before the wrapper's resources are first used;
            // otherwise the platform throws, and that exception is caught and logged here.
            themeWrapper.applyOverrideConfiguration(getDefaultDensityConfig());
        } catch (Exception e) {
            UpgradeLog.error("DensityUtils", "applyOverrideConfiguration for context " + themeWrapper
                    + "with exception " + e.getMessage());
        }
    }

    /**
     * 使用默认显示密度的Configuration getDefaultDisplayDensity
     *
     * @return conf Configuration
     */
    @SuppressLint("NewApi")
    public static Configuration getDefaultDensityConfig() {
        int densityValueDefault = -1;
        final Configuration conf = new Configuration();
        Class<?> windowManagerGlobalClazz = null;
        Object windowManagerGlobalInstanceObj = null;
        Class<?> windowManagerReflectClazz = null;
        Object defaultDensityObj = null;
        try {
            windowManagerGlobalClazz = Class.forName("android.view.WindowManagerGlobal");
            Method windowManagerGlobalInstance = windowManagerGlobalClazz.getMethod("getWindowManagerService");
            windowManagerGlobalInstance.setAccessible(true);
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            windowManagerGlobalInstanceObj = windowManagerGlobalInstance.invoke(windowManagerGlobalClazz);
            windowManagerReflectClazz = windowManagerGlobalInstanceObj.getClass();
            Method initialDisplayDensity = windowManagerReflectClazz.getMethod("getInitialDisplayDensity",
                    new Class[] {
                            int.class
                    });
            initialDisplayDensity.setAccessible(true);
            defaultDensityObj = initialDisplayDensity.invoke(windowManagerGlobalInstanceObj, new Object[] {
                    Display.DEFAULT_DISPLAY
            });

            // Unboxes the Integer result; any other return type throws and is caught below.
            densityValueDefault = (int) defaultDensityObj;

            // On failure densityDpi keeps its default undefined value, and the returned
            // Configuration then overrides nothing about density.
            if (densityValueDefault != -1) {
                if (conf.densityDpi != densityValueDefault) {
                    conf.densityDpi = densityValueDefault;
                }
            }
        } catch (Exception e) {
            UpgradeLog.error("DensityUtils", "getDefaultDisplayDensity," + e);
        }
        return conf;
    }

}
