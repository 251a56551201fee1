/*
 * Gathers process and device facts for the SDK and holds two pieces of shared static state: the
 * per-module identifier flags and the app ids already launched. The process name is found once and
 * cached; its part after ':' becomes a prefix that keeps database and quality file names apart per
 * process. setIdentifier must run before the stop checks mean anything, since an empty map makes
 * every check false. System properties are read by reflection, falling back to the caller's
 * default on any failure.
 */
package com.vivo.vcodecommon;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.ModuleUtil;
import com.vivo.vcodeimpl.core.ModuleIdManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process, package and device facts for the reporting SDK, and the per-module identifier flags.
 * A module's flags are bits of ids it must not send: bit 0 IMEI, 1 OAID, 2 VAID, 3 AAID, 5 GUID,
 * 6 Android/advertising info, 7 serial number (255 stops all).
 */
public final class SystemUtil {
    private static final String TAG = RuleUtil.genTag(SystemUtil.class);
    /**
     * Bit 4 is not tested here, so flags of 16 alone stop nothing; 255 sets every bit that is
     * tested.
     */
    private static final int STOP_IMEI = 1;
    private static final int STOP_OAID = 1 << 1;
    private static final int STOP_VAID = 1 << 2;
    private static final int STOP_AAID = 1 << 3;
    private static final int STOP_GUID = 1 << 5;
    private static final int STOP_ANDR_INFO = 1 << 6;
    private static final int STOP_SN = 1 << 7;

    /**
     * Replaced whole by setIdentifier; a ConcurrentHashMap, so reporting threads can read it while
     * it is being reset without a ConcurrentModificationException.
     */
    private static final Map<String, Integer> sIdentifier = new ConcurrentHashMap<>();
    /**
     * Only grows: once an app id is recorded, isFirstLaunch is false for it for the rest of the
     * process.
     */
    private static final Map<String, Boolean> sLaunched = new ConcurrentHashMap<>();
    /**
     * When true, processSuffix ignores the process name, so every process uses the main process's
     * file names.
     */
    private static volatile boolean sUseOriginal;
    /**
     * Cache for getProcessName; null means not yet found, and checkProcess sets it back to null to
     * force a new lookup.
     */
    private static volatile String sProcessName;

    private SystemUtil() {
    }

    public static String getSystemProperties(String key, String defValue) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure logs
            // and returns defValue.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, defValue);
            // A null result also gives defValue.
            return value == null ? defValue : (String) value;
        } catch (Exception e) {
            LogUtil.e(TAG, "getSystemProperties error " + e.getMessage());
            return defValue;
        }
    }

    public static boolean isOversea() {
        return "yes".equals(getSystemProperties("ro.vivo.product.overseas", "no"));
    }

    public static boolean isAIEPackage(Context context) {
        return context != null && ModuleUtil.AIE_PACKAGE.equals(context.getPackageName());
    }

    public static boolean isAIEMainProcess(Context context) {
        // True only for the AIE package in the process whose name equals the package name, which
        // is the main process rather than a ':'-suffixed one.
        return isAIEPackage(context) && context.getPackageName().equals(getProcessName(context));
    }

    /** The AI engine hosts many modules in several processes and keeps its stores in MMKV. */
    public static boolean isMemoryOptimization(Context context) {
        return isAIEPackage(context);
    }

    public static void setUseOriginal(boolean useOriginal) {
        sUseOriginal = useOriginal;
    }

    public static boolean isUseOriginal() {
        return sUseOriginal;
    }

    public static String getProcessName(Context context) {
        // Once found, the name stays fixed for the process until checkProcess clears it.
        if (sProcessName != null) {
            return sProcessName;
        }
        String name = null;
        // Application.getProcessName exists only from API 28, so older devices go straight to the
        // running process list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                // The loop does not stop at the first match, but pids are unique, so the result is
                // the same.
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == android.os.Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        // Last fallback: the package name, which has no ':' and so makes this process look like
        // the main one.
        if (TextUtils.isEmpty(name) && context != null) {
            name = context.getPackageName();
        }
        // A null name, when there is no context and nothing was found, is stored too, but the
        // check above treats null as unset, so the next call tries again.
        sProcessName = name;
        return name;
    }

    /** The part of the process name after ':', or "" in the main process. */
    private static String processSuffix(Context context) {
        String process = getProcessName(context);
        // sUseOriginal or an unknown name maps every process to the main process's names.
        if (process == null || sUseOriginal) {
            return "";
        }
        int index = process.indexOf(':');
        // For "app:push" the suffix is "push"; a name without ':' gives "".
        return index < 0 ? "" : process.substring(index + 1);
    }

    /** Each process keeps its own database: "name" in the main process, "suffix_name" in others. */
    public static String getProcessDBName(Context context, String name) {
        String suffix = processSuffix(context);
        // Example: in process "app:push", getProcessDBName(ctx, "event.db") gives "push_event.db";
        // in the main process it stays "event.db".
        return suffix.isEmpty() ? name : suffix + "_" + name;
    }

    /** Quality files are kept per process in the same way as databases. */
    public static String getProcessQualityName(Context context, String fullName) {
        return getProcessDBName(context, fullName);
    }

    /** The name pattern of this process's files, "" in the main process. */
    public static String getPatternName(Context context) {
        return processSuffix(context);
    }

    /** Called at init outside memory optimisation: the process is taken as it is. */
    public static void checkProcess(Context context) {
        // Clearing the cache first makes getProcessName look the name up again even when an
        // earlier call already stored one.
        sProcessName = null;
        getProcessName(context);
    }

    public static void setIdentifier(Map<String, Integer> identifier) {
        // Cleared first, so modules missing from the new map lose their flags, and a null map
        // leaves every module with none.
        sIdentifier.clear();
        if (identifier != null) {
            for (Map.Entry<String, Integer> entry : identifier.entrySet()) {
                // ConcurrentHashMap rejects null keys and values, so such entries are skipped
                // instead of throwing.
                if (entry.getKey() != null && entry.getValue() != null) {
                    sIdentifier.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /** Flags of a module given by its id or its package name; 0 (stop nothing) when none are set. */
    private static int flagsOf(String key) {
        if (key == null) {
            return 0;
        }
        // A direct hit means the key was a module id.
        Integer flags = sIdentifier.get(key);
        if (flags != null) {
            return flags;
        }
        // Otherwise the key is taken as a package name and matched against each flagged module's
        // package. Walking a copy keeps the loop steady if setIdentifier runs meanwhile; when two
        // modules share a package, map order decides which flags win.
        for (Map.Entry<String, Integer> entry : new HashMap<>(sIdentifier).entrySet()) {
            ModuleInfo module = ModuleIdManager.getModule(entry.getKey());
            if (module != null && key.equals(module.getPackageName())) {
                return entry.getValue();
            }
        }
        return 0;
    }

    public static boolean getStopImei(String from) {
        // Example: flags 3 stop IMEI and OAID, and flags 4 stop VAID only.
        return (flagsOf(from) & STOP_IMEI) != 0;
    }

    public static boolean isStopOaid(String pkg) {
        return (flagsOf(pkg) & STOP_OAID) != 0;
    }

    public static boolean isStopVaid(String pkg) {
        return (flagsOf(pkg) & STOP_VAID) != 0;
    }

    public static boolean isStopAaid(String pkg) {
        return (flagsOf(pkg) & STOP_AAID) != 0;
    }

    public static boolean isStopGuid(String pkg) {
        return (flagsOf(pkg) & STOP_GUID) != 0;
    }

    public static boolean isStopAndrInfo(String pkg) {
        return (flagsOf(pkg) & STOP_ANDR_INFO) != 0;
    }

    /** The device serial, or "" when the module stops it or the system does not give it. */
    public static String getSN(String moduleId) {
        // With flags 128 or 255 the serial is withheld; otherwise an unreadable property also
        // gives "".
        if ((flagsOf(moduleId) & STOP_SN) != 0) {
            return "";
        }
        return getSystemProperties("ro.serialno", "");
    }

    /** What is sent when no IMEI can be read: nothing. */
    public static String getDefaultImei() {
        return "";
    }

    /** The vivo id service is used unless the MSA library is present and wanted. */
    public static boolean isDefaultVivoIdentifier() {
        return true;
    }

    /** True the first time it is asked for an app id in this process. */
    public static boolean isFirstLaunch(String appId) {
        // put returns the previous value, so only the first call per id sees null, and because the
        // put is atomic two racing threads cannot both get true. A null id is recorded under the
        // same key as an empty one.
        return sLaunched.put(appId == null ? "" : appId, Boolean.TRUE) == null;
    }
}
