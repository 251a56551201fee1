/*
 * Builds ModuleInfo records for installed packages from their manifest meta-data, plus fixed
 * records for the kernel, native and framework layers. A package counts as a module only when its
 * com.vivo.vcode.moduleId meta-data passes RuleUtil.isLegalModuleId. Its com.vivo.vcode.netConnect
 * value, true when absent, decides the network flag. The kernel record takes its version from
 * /proc/version and packs it into a numeric code. loadNoNetModuleList scans every installed
 * package and keeps app-layer modules that declare no network.
 */
package com.vivo.vcodecommon.module;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodetransfer.utils.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ModuleUtil {

    public static final String AIE_PACKAGE = "com.vivo.aiengine";

    /**
     * Layer codes; getLayer maps the first letter of a module id to one of these.
     */
    public static final int UNKNOWN = 0;
    public static final int KERNEL = 1;
    public static final int NATIVE = 2;
    public static final int FRAMEWORK = 3;
    public static final int APP = 4;
    public static final int SDK = 5;

    /**
     * Fixed ids used by the built-in layer records below.
     */
    public static final String INIT_KERNEL_MODULE_ID = "K-----1";
    public static final String INIT_NATIVE_MODULE_ID = "N-----1";
    public static final String INIT_FRAMEWORK_MODULE_ID = "F-----1";

    private static final String TAG = RuleUtil.genTag(ModuleUtil.class);

    public static ModuleInfo getModuleInfo(Context context, String targetPackage) {
        LogUtil.d(TAG, "getModuleInfo start!");
        if (targetPackage != null) {
            try {
                // GET_META_DATA is needed, because without it applicationInfo.metaData is null and
                // no module id would be found.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
                if (packageInfo == null || packageInfo.applicationInfo == null) {
                    LogUtil.i(TAG, "package info is null!");
                    return null;
                }

                final String moduleId = getModuleId(packageInfo.applicationInfo);
                final boolean isNetConnect = isNetConnect(packageInfo.applicationInfo);
                LogUtil.d(TAG, "moduleId " + moduleId + ", isNet " + isNetConnect);

                if (RuleUtil.isLegalModuleId(moduleId)) {
                    // The last argument is 1 when netConnect is absent or "true", and 2 for any
                    // other value.
                    ModuleInfo module = new ModuleInfo(moduleId, String.valueOf(packageInfo.versionCode), packageInfo.versionName, targetPackage, isNetConnect ? 1 : 2);
                    return module;
                }
                // Reached when the id is missing or fails the rule check.
                LogUtil.d(TAG, "getModuleInfo end!");
                return null;
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is not installed is logged at info level, any other exception at
                // error level, and both return null.
                LogUtil.i(TAG, "error!!! " + e.getMessage());
            } catch (Exception e) {
                LogUtil.e(TAG, "error!!! ", e);
            }
        }
        return null;
    }

    public static ModuleInfo getFWInitModuleInfo() {
        // The framework record has no package and a fixed version of 1 and 1.0.0.
        return new ModuleInfo(INIT_FRAMEWORK_MODULE_ID, "1", "1.0.0", null, FRAMEWORK);
    }

    public static ModuleInfo getKNInitModuleInfo() {
        String kernelVersion = getKernelVersion();
        long kernelVersionCode = getKernelVersionCode(kernelVersion);
        LogUtil.i(TAG, "kernel version = " + kernelVersion + ", " + kernelVersionCode);
        return new ModuleInfo(INIT_KERNEL_MODULE_ID, String.valueOf(kernelVersionCode), kernelVersion, null, KERNEL);
    }

    private static String getKernelVersion() {
        // For a first line such as "Linux version 4.19.157-perf+ ...", the third whitespace token
        // is "4.19.157-perf+", and cutting at '-' leaves "4.19.157".
        String content = FileUtil.readFile(TAG, new File("/proc/version"));
        if (!TextUtils.isEmpty(content)) {
            String[] arr = content.split("\\s");
            if (arr.length >= 3) {
                String version = arr[2];
                if (version.contains("-")) {
                    version = version.split("-")[0];
                }
                return version;
            }
        }
        // Fallback when the file is unreadable, empty or has fewer than three tokens.
        return "1.0.0";
    }

    private static long getKernelVersionCode(String kernelVersion) {
        if (!TextUtils.isEmpty(kernelVersion)) {
            // Needs exactly three dot-separated parts; any other count returns 1.
            String[] arr = kernelVersion.split("\\.");
            if (arr.length == 3) {
                int major = StringUtil.parse2Int(arr[0], 0);
                int minor = StringUtil.parse2Int(arr[1], 0);
                if (arr[2].contains("+")) {
                    // Drops the last character when the patch contains '+', so "157+" becomes 157;
                    // a part that still fails to parse counts as 0.
                    arr[2] = arr[2].substring(0, arr[2].length() - 1);
                }
                int patch = StringUtil.parse2Int(arr[2], 0);
                // Packs the parts into one number: 4.19.157 gives (4<<16) + (19<<8) + 157 = 262144
                // + 4864 + 157 = 267165.
                return ((long) major << 16) + ((long) minor << 8) + patch;
            }
        }
        return 1;
    }

    @Deprecated
    public static int getLayer(String moduleId) {
        if (RuleUtil.isLegalModuleId(moduleId)) {
            // The first letter picks the layer; an id with no known letter counts as APP only when
            // the whole id parses to a non-zero int.
            final char prefix = moduleId.charAt(0);
            if (prefix == 'K') {
                return KERNEL;
            } else if (prefix == 'N') {
                return NATIVE;
            } else if (prefix == 'F') {
                return FRAMEWORK;
            } else if (prefix == 'A') {
                return APP;
            } else if (prefix == 'S') {
                return SDK;
            } else {
                if (StringUtil.parse2Int(moduleId, 0) != 0) {
                    return APP;
                }
            }
        }
        // Reached for an illegal id or one whose form matches no layer.
        LogUtil.e(TAG, StringUtil.concat("invalid module id: ", moduleId));
        return UNKNOWN;
    }

    private static String getMetaData(ApplicationInfo ai, String key, String defMetaData) {
        if (ai != null && !TextUtils.isEmpty(key)) {
            BaseBundle metaData = ai.metaData;
            if (metaData != null) {
                // Non-string values, such as an integer id or a boolean netConnect, are converted
                // with String.valueOf, so a boolean true becomes "true".
                Object obj = metaData.get(key);
                if (obj == null) {
                    return defMetaData;
                } else if (obj instanceof String) {
                    return (String) obj;
                } else {
                    return String.valueOf(obj);
                }
            }
        }
        return defMetaData;
    }

    public static String getModuleId(Context context, String targetPackage) {
        if (targetPackage != null) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(targetPackage, PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    BaseBundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        Object obj = metaData.get("com.vivo.vcode.moduleId");
                        // Uses the same conversion as getMetaData; an illegal id is logged and
                        // null is returned.
                        String moduleId = (obj != null) ? (obj instanceof String ? (String) obj : String.valueOf(obj)) : null;
                        if (RuleUtil.isLegalModuleId(moduleId)) {
                            return moduleId;
                        } else {
                            LogUtil.e(TAG, "invalid moduleId: " + moduleId);
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }

    private static String getModuleId(ApplicationInfo ai) {
        return getMetaData(ai, "com.vivo.vcode.moduleId", null);
    }

    private static boolean isNetConnect(ApplicationInfo ai) {
        // Absent meta-data counts as networked; any value other than exactly "true" after
        // conversion counts as no network.
        return "true".equals(getMetaData(ai, "com.vivo.vcode.netConnect", "true"));
    }

    public static String getMyModuleId(Context context) {
        return getModuleId(context, context.getPackageName());
    }

    public static ModuleInfo getMyModuleInfo(Context context) {
        return getModuleInfo(context, context.getPackageName());
    }

    public static ModuleInfo getNTInitModuleInfo() {
        return new ModuleInfo(INIT_NATIVE_MODULE_ID, "1", "1.0.0", null, APP);
    }

    public static List<ModuleInfo> loadNoNetModuleList(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) return null;

        // Asks for meta-data on every installed package so module ids and netConnect flags can be
        // read below.
        List<PackageInfo> installedPackages = pm.getInstalledPackages(PackageManager.GET_META_DATA);
        if (installedPackages == null) return null;

        // Stays null when the package list is empty; otherwise the returned list may still be
        // empty.
        List<ModuleInfo> moduleList = null;
        final int size = installedPackages.size();
        if (size != 0) {
            moduleList = new ArrayList<ModuleInfo>();
            ModuleInfo module = null;
            PackageInfo packageInfo = null;
            for (int i = 0; i < size; ++i) {
                packageInfo = installedPackages.get(i);
                if (packageInfo.applicationInfo != null) {
                    String moduleId = getModuleId(packageInfo.applicationInfo);
                    String pkg = packageInfo.packageName;
                    String code = String.valueOf(packageInfo.versionCode);
                    String name = packageInfo.versionName;
                    boolean isNet = isNetConnect(packageInfo.applicationInfo);
                    // Keeps only packages with a legal id, a netConnect value other than "true",
                    // and the APP layer; these are recorded with NATIVE as the last argument.
                    if (RuleUtil.isLegalModuleId(moduleId) && !isNet) {
                        if (APP == getLayer(moduleId)) {
                            module = new ModuleInfo(moduleId, String.valueOf(code), name, pkg, NATIVE);
                            LogUtil.d(TAG, "add module " + module);
                            moduleList.add(module);
                        }
                    }
                }
            }
        }
        return moduleList;
    }

    /**
     * Private constructor, because only static members are used.
     */
    private ModuleUtil() {}
}
