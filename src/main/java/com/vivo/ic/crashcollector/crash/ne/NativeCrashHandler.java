/*
 * Hands crash handling to a native library and keeps it supplied with paths and launch data.
 * Loading the library "crashcollector" happens once, when the class is initialised.
 * registerForNativeCrash creates a debug directory and an ne directory under the base directory,
 * then passes both paths and the listener to native code. updateLaunchInfo pushes the cached
 * launch string to that code, and unregisterForNativeCrash detaches it. Every native call is
 * wrapped in a catch of Throwable, so a failed library load or a native error is logged and never
 * reaches the caller.
 */
package com.vivo.ic.crashcollector.crash.ne;

import android.content.Context;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.utils.OnNeListener;
import com.vivo.ic.crashcollector.utils.CrashUtils;
import com.vivo.ic.crashcollector.utils.CrashLogger;

import java.io.File;

public class NativeCrashHandler {
    static {
        try {
            // A load failure is only logged, so the class still initialises; each later native
            // call then throws, which its wrapper catches.
            System.loadLibrary("crashcollector");
        } catch (Throwable e) {
            CrashLogger.warn("NativeCrashHandler", "init so failed!", e);
        }
    }

    private static final String TAG = "NativeCrashHandler";

    public Context ctx;

    private native long nRegisterForNativeCrash(String dumpPath, String anrPath,
                                                OnNeListener onNeListener);

    private native void nUnregisterForNativeCrash();

    private native void nUpdateLaunchInfo(String info);

    /**
     * Returns whatever is cached under the key "NE", or an empty string when nothing is cached.
     */
    public static String getLaunchInfo() {
        return CrashCollector.getInstance().getCacheInfoStr("NE", "");
    }

    public void registerForNativeCrash(Context context, OnNeListener onNeListener) {
        /**
         * 返回值为0，表示注册失败
         */
        this.ctx = context;
        try {
            String anrPath = CrashUtils.getBaseDir() + "/debug/";
            File anrFile = new File(anrPath);
            if (!anrFile.exists()) {
                anrFile.mkdirs();
            }

            String path = CrashUtils.getBaseDir() + "/ne/";
            File dumpFile = new File(path);
            if (!dumpFile.exists()) {
                dumpFile.mkdirs();
            }
            // Both paths end in "/", and both directories are created first if missing.
            long ret = nRegisterForNativeCrash(path, anrPath, onNeListener);
            if (ret == 0) {
                CrashLogger.error(
                        TAG, "Could not register for nativecrash crash "
                                + "as nativeCrashHandler_onLoad was not called in JNI context");
            }
        } catch (Throwable th) {
            CrashLogger.error(TAG, "registerForNativeCrash failed", th);
        }
    }

    public void unregisterForNativeCrash() {
        // The context is dropped before the native call, so it is cleared even if that call
        // throws.
        ctx = null;
        try {
            nUnregisterForNativeCrash();
        } catch (Throwable th) {
            CrashLogger.error(TAG, "unregisterForNativeCrash failed", th);
        }
    }

    public void updateLaunchInfo() {
        try {
            // The cache is read on every call, so call this again after the cached value changes
            // to refresh the native copy.
            nUpdateLaunchInfo(getLaunchInfo());
        } catch (Throwable th) {
            CrashLogger.error(TAG, "updateLaunchInfo failed", th);
        }
    }


}
