/*
 * Static helpers for the upgrade flow: region flags read once from system properties, event
 * reporting through the ModuleBridge report service, permission and battery checks, trimming of a
 * padded download file, and per-version dialog ignore bookkeeping. The overseas flag drives
 * several choices: whether silent update is allowed, an extra report parameter, and whether
 * activities are pinned to the default display. Most reporting helpers build the version code,
 * level, update-type code and original level from an AppUpdateInfo, then pick reportClick,
 * reportWithParams or reportCallback by event or level. DialogIgnoreState keeps its data in shared
 * preferences, keyed by version code, and caps how many versions it tracks.
 */
package com.vivo.upgradelibrary.common.utils;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.UpgradeSettings;
import com.vivo.upgradelibrary.common.bean.PushUpdateInfo;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.network.UpdateInfoParser;
import com.vivo.upgradelibrary.common.sharedpreference.SharedPreferenceManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeOperations;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public final class ExtendUtils {
    private static String countryCode;
    private static boolean isOverseas;
    public static final Pattern ipAddressPattern = Pattern.compile("^((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}$");
    /**
     * Eight bytes that must open the trailer of a padded file; truncatePaddingFile compares them
     * byte by byte.
     */
    private static final byte[] paddingMagic = {118, 112, 97, 100, 100, 105, 110, 103};
    /**
     * The trailer is the last 128 bytes of a padded file: the magic, then bytes up to offset 112,
     * then two little-endian longs.
     */
    private static final int paddingTrailerSize = 128;

    static {
        // Both flags are read once, when the class loads, so a later property change is not seen
        // until the process restarts.
        boolean parseBoolean = "yes".equals(SystemPropertyReader.getProperty("ro.vivo.product.overseas"));
        UpgradeLog.debug("ExtendUtils", "isOverSea : " + parseBoolean);
        isOverseas = parseBoolean;
        // The region property is preferred, and the customize property is used only when it is
        // empty or missing.
        String property = SystemPropertyReader.getProperty("ro.product.country.region");
        if (TextUtils.isEmpty(property)) {
            property = SystemPropertyReader.getProperty("ro.product.customize.bbk");
        }
        UpgradeLog.debug("ExtendUtils", "countryCode : " + property);
        countryCode = property;
    }

    /**
     * Sends a click report where d_param1 is str and d_param2 is i; nothing is sent without a
     * report service or update info.
     */
    public static void reportUpgradeEvent(AppUpdateInfo appUpdateInfo, String str, int i) {
        if (ModuleBridge.getInstance().getReportService() == null || appUpdateInfo == null) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("d_param1", str);
        hashMap.put("d_param2", String.valueOf(i));
        // On overseas builds, for levels 2, 7, 8, 10 and 100, d_param2 is overwritten with
        // allowSiUpdate, and the passed int is dropped.
        if (isOverseas) {
            int level = appUpdateInfo.level;
            if (level == 2 || level == 10 || level == 100 || level == 7 || level == 8) {
                hashMap.put("d_param2", Integer.toString(appUpdateInfo.allowSiUpdate));
            }
        }
        ModuleBridge.getInstance().getReportService().reportClick(appUpdateInfo.getPkgName(), "00014|165", String.valueOf(appUpdateInfo.vercode), String.valueOf(appUpdateInfo.level), getUpdateTypeCode(appUpdateInfo), String.valueOf(appUpdateInfo.originalLevel), hashMap);
    }

    /**
     * Returns true when the app can write shared storage; a null bridge context gives false.
     */
    public static boolean hasStoragePermission() {
        int i;
        Context context = ModuleBridge.getInstance().getContext();
        if (context == null) {
            return false;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 33 and later, an app targeting API 29 or higher is treated as allowed without any
        // permission check.
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null && applicationInfo.targetSdkVersion >= Build.VERSION_CODES.Q) {
                return true;
            }
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            boolean canWrite = packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            // MANAGE_EXTERNAL_STORAGE counts only from API 30; either it or WRITE_EXTERNAL_STORAGE
            // is enough.
            if (sdkInt < Build.VERSION_CODES.R || packageManager.checkPermission("android.permission.MANAGE_EXTERNAL_STORAGE", context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                i = 0;
            } else {
                i = 1;
            }
            return canWrite || i != 0;
        }
        return false;
    }

    public static boolean isNetworkFlagSet() {
        // Asks BridgeFlags whether mask 16 is set in the value read from
        // UpdateInfoParser.threadLocalInt.
        return BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 16);
    }

    /**
     * Keeps one marker file in LightUpgradePush/, named after the push message, so a given push
     * message is recorded once; this runs only when mask 16 is set and mask 4 is not.
     */
    public static void savePushMessageFile(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo == null) {
            return;
        }
        PushUpdateInfo pushUpdateInfo = appUpdateInfo.mPushUpdateInfo;
        if (pushUpdateInfo != null && BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 16) && !BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 4)) {
            // Fields are joined with "|", so type, package, base and target version codes and the
            // net config together decide whether a marker already exists.
            String fileName = pushUpdateInfo.getType() + "|" + pushUpdateInfo.getPkgName() + "|" + pushUpdateInfo.getBaseVersionCode() + "|" + pushUpdateInfo.getTargetVersionCode() + "|" + appUpdateInfo.silentUpgradeNetConfig;
            try {
                String dirPath = PathManager.getInstance().getInternalDownloadPath() + "LightUpgradePush/";
                File file = new File(dirPath + fileName);
                // An identical marker means this push was already recorded, so nothing changes.
                if (file.exists()) {
                    UpgradeLog.debug("ExtendUtils", "push msg file exist!!!");
                    return;
                }
                File dir = new File(dirPath);
                // With no folder yet, the marker is created directly.
                if (!dir.exists()) {
                    PathManager.ensureFileExists(file);
                    return;
                }
                File[] listFiles = dir.listFiles();
                if (listFiles == null) {
                    PathManager.ensureFileExists(file);
                } else if (listFiles.length > 1) {
                    for (int i = 1; i < listFiles.length; i++) {
                        File file3 = listFiles[i];
                        if (file3.exists()) {
                            file3.delete();
                        }
                    }
                } else if (listFiles.length == 1) {
                    File file4 = listFiles[0];
                    if (file4.exists()) {
                        file4.renameTo(file);
                    }
                } else {
                    PathManager.ensureFileExists(file);
                }
            } catch (Exception e) {
                UpgradeLog.error("ExtendUtils", "create push msg file failed!!!", e);
            }
        }
    }

    /**
     * A null update info allows silent update, and non-overseas builds never allow it.
     */
    public static boolean isSilentUpdateAllowed(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo == null) {
            return true;
        }
        if (isOverseas) {
            int level = appUpdateInfo.level;
            // Levels 3 and 6 always allow it; levels 2, 7, 8 and 10 allow it only when
            // allowSiUpdate is 0, and any other level is refused.
            if (level == 3 || level == 6) {
                return true;
            }
            if (level != 2 && level != 7 && level != 8 && level != 10) {
                return false;
            }
            if (appUpdateInfo.allowSiUpdate != 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * True when either INSTALL_PACKAGES or INSTALL_SELF_UPDATES is granted; any exception, a null
     * context included, gives false.
     */
    public static boolean hasInstallPermission(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.checkPermission("android.permission.INSTALL_PACKAGES", context.getPackageName()) != PackageManager.PERMISSION_GRANTED && packageManager.checkPermission("android.permission.INSTALL_SELF_UPDATES", context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public static String getCountryCode() {
        return countryCode;
    }

    public static boolean isBatteryEnough(Context context) {
        // Registering a null receiver returns the last sticky battery broadcast without
        // subscribing to anything.
        Intent registerReceiver = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int intExtra = registerReceiver.getIntExtra("level", 0);
        UpgradeLog.debug("ExtendUtils", "currentPower is " + intExtra);
        // The raw level extra is compared with 30 directly; below that, the device still passes
        // while charging (status 2) or full (status 5).
        if (intExtra >= 30) {
            return true;
        }
        int intExtra2 = registerReceiver.getIntExtra("status", -1);
        if (intExtra2 == 2 || intExtra2 == 5) {
            return true;
        }
        return false;
    }

    /**
     * The three listed event ids go through reportWithParams, and every other id goes through
     * reportCallback, both with the update info's package name.
     */
    public static void reportDialogEvent(String eventId, UpgradeOperations upgradeOperations, HashMap hashMap) {
        if (ModuleBridge.getInstance().getReportService() == null || upgradeOperations == null || upgradeOperations.getAppupdateInfo() == null) {
            return;
        }
        if ("00004|165".equals(eventId) || "00010|165".equals(eventId) || "00007|165".equals(eventId)) {
            UpgradeLog.debug("upgradeDialogReport", "onSingleDelayEventAndFlush");
            ModuleBridge.getInstance().getReportService().reportWithParams(upgradeOperations.getAppupdateInfo().getPkgName(), eventId, String.valueOf(upgradeOperations.getAppupdateInfo().vercode), String.valueOf(upgradeOperations.getAppupdateInfo().level), getUpdateTypeCode(upgradeOperations.getAppupdateInfo()), String.valueOf(upgradeOperations.getAppupdateInfo().originalLevel), hashMap);
            return;
        }
        ModuleBridge.getInstance().getReportService().reportCallback(upgradeOperations.getAppupdateInfo().getPkgName(), eventId, String.valueOf(upgradeOperations.getAppupdateInfo().vercode), String.valueOf(upgradeOperations.getAppupdateInfo().level), getUpdateTypeCode(upgradeOperations.getAppupdateInfo()), String.valueOf(upgradeOperations.getAppupdateInfo().originalLevel), hashMap);
    }

    public static void sendEvent(String pkgName, String eventId, String versionCode, String level, String updateType, String originalLevel, HashMap hashMap) {
        if (ModuleBridge.getInstance().getReportService() == null) {
            return;
        }
        // A level of "10" is reported as a single event. level must not be null.
        if (level.equals(String.valueOf(10))) {
            ModuleBridge.getInstance().getReportService().reportClick(pkgName, eventId, String.valueOf(versionCode), level, updateType, String.valueOf(originalLevel), hashMap);
        } else {
            ModuleBridge.getInstance().getReportService().reportCallback(pkgName, eventId, String.valueOf(versionCode), level, updateType, String.valueOf(originalLevel), hashMap);
        }
    }

    /**
     * Builds the parameter map: d_param1 is "1" or "0" from z, d_param2 holds the reason only when
     * z is false and the reason is non-empty, and d_param3 is left out when i is -1.
     */
    public static void reportDialogParamEvent(String eventId, UpgradeOperations upgradeOperations, boolean z, String reason, int i) {
        if (ModuleBridge.getInstance().getReportService() == null || upgradeOperations == null || upgradeOperations.getAppupdateInfo() == null) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("d_param1", z ? "1" : "0");
        if (!z && !TextUtils.isEmpty(reason)) {
            hashMap.put("d_param2", reason);
        }
        if (-1 != i) {
            hashMap.put("d_param3", String.valueOf(i));
        }
        reportUpgradeEventMap(eventId, upgradeOperations, hashMap);
    }

    /**
     * Unlike the dialog reports, this uses the host package name from PackageInfoManager, not the
     * update's package name, and always calls reportCallback.
     */
    public static void reportUpgradeEventMap(String eventId, UpgradeOperations upgradeOperations, HashMap hashMap) {
        if (ModuleBridge.getInstance().getReportService() == null || upgradeOperations == null || upgradeOperations.getAppupdateInfo() == null) {
            return;
        }
        ModuleBridge.getInstance().getReportService().reportCallback(PackageInfoManager.getInstance().getPackageName(), eventId, String.valueOf(upgradeOperations.getAppupdateInfo().vercode), String.valueOf(upgradeOperations.getAppupdateInfo().level), getUpdateTypeCode(upgradeOperations.getAppupdateInfo()), String.valueOf(upgradeOperations.getAppupdateInfo().originalLevel), hashMap);
    }

    /**
     * Ignores null and swallows any exception from close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Skips a null context; when pinning is off, exceptions from startActivity reach the caller.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        UpgradeLog.debug("ExtendUtils", "sdkStartActivity");
        if (context == null) {
            return;
        }
        // Only non-overseas builds with display-only-on-mobile set launch on display 0, and there
        // a launch error is logged, not thrown.
        if (!isOverseas && UpgradeSettings.isDisplayOnlyOnMobile()) {
            ActivityOptions makeBasic = ActivityOptions.makeBasic();
            if (makeBasic == null) {
                UpgradeLog.debug("ExtendUtils", "sdkStartActivity normal");
                context.startActivity(intent);
                return;
            }
            makeBasic.setLaunchDisplayId(0);
            try {
                context.startActivity(intent, makeBasic.toBundle());
                UpgradeLog.debug("ExtendUtils", "sdkStartActivity only on mobile");
                return;
            } catch (Exception e) {
                UpgradeLog.error("ExtendUtils", "sdkStartActivity error ", e);
                return;
            }
        }
        UpgradeLog.debug("ExtendUtils", "sdkStartActivity normal");
        context.startActivity(intent);
    }

    /**
     * Padding takes precedence over patch: "3" for a padded package, "2" for a patch, "1"
     * otherwise, and "" for null info.
     */
    public static String getUpdateTypeCode(AppUpdateInfo appUpdateInfo) {
        String code = "";
        if (appUpdateInfo != null) {
            if (!TextUtils.isEmpty(appUpdateInfo.padding)) {
                code = "3";
            } else if (!TextUtils.isEmpty(appUpdateInfo.patch)) {
                code = "2";
            } else {
                code = "1";
            }
        }
        return code;
    }

    /**
     * Strips the padding from a downloaded file in place; it returns "" on success or an error
     * message, and the file closes on every path.
     */
    public static String truncatePaddingFile(File file) throws IOException {
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
            long length = randomAccessFile.length();
            long trailerSize = paddingTrailerSize;
            if (length < trailerSize) {
                UpgradeLog.error("ExtendUtils", "The paddingFile is too small");
                return "The paddingFile is too small";
            }
            // The trailer is read from the end, so a file of at least 128 bytes always supplies a
            // full trailer.
            randomAccessFile.seek(length - trailerSize);
            byte[] trailer = new byte[paddingTrailerSize];
            randomAccessFile.readFully(trailer);
            for (int i = 0; i < paddingMagic.length; i++) {
                if (trailer[i] != paddingMagic[i]) {
                    UpgradeLog.error("ExtendUtils", "The paddingFile magic is mismatched");
                    return "The paddingFile magic is mismatched";
                }
            }
            // The view starts right after the 8 magic bytes, so advancing 104 lands on offset 112
            // of the trailer.
            ByteBuffer buffer = ByteBuffer.wrap(trailer, paddingMagic.length, paddingTrailerSize - paddingMagic.length);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // the original length and the padding length are the last two longs of the trailer
            ((Buffer) buffer).position(buffer.position() + 104);
            long originalLength = buffer.getLong();
            long paddingLength = buffer.getLong();
            // The two lengths must add up to the file size exactly; for example, 1000 original
            // plus 128 padding on a 1128-byte file cuts it back to 1000 bytes.
            if (originalLength >= 0L && paddingLength >= 0L && paddingLength + originalLength == length) {
                randomAccessFile.setLength(originalLength);
                UpgradeLog.debug("ExtendUtils", "truncate success");
                return "";
            }
            UpgradeLog.error("ExtendUtils", "The paddingFile is corrupt");
            return "The paddingFile is corrupt";
        }
    }

    /** Lets a file:// uri go to the installer; from Android N StrictMode would stop the app. */
    public static void disableDeathOnFileUriExposure() {
        try {
            android.os.StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
        } catch (Exception e) {
            UpgradeLog.error("ExtendUtils", "disableDeathOnFileUriExposure", e);
        }
    }

    /**
     * Compares with the code read at class load, so a null code gives false.
     */
    public static boolean isIndiaRegion() {
        return "IN".equals(countryCode);
    }

    public static boolean isOverseas() {
        return isOverseas;
    }

    /**
     * Tracks, per version code, whether the update dialog was ignored and how often, under keys
     * that end in the version code.
     */
    public static final class DialogIgnoreState {

        /**
         * Sorts numeric version strings from high to low, so "9" comes before "5"; a string that
         * fails to parse compares as equal, and a TreeSet then keeps only one of the pair.
         */
        public static final class VersionComparator implements Comparator {
            private VersionComparator() {
            }

            @Override
            public final int compare(Object obj, Object obj2) {
                String version = (String) obj;
                String version2 = (String) obj2;
                try {
                    return Integer.parseInt(version2) - Integer.parseInt(version);
                } catch (Exception e) {
                    UpgradeLog.error("ExtendUtils", MessageBuilder.newStringBuilder("compare version error ").append(e.getMessage()).toString());
                    return 0;
                }
            }
        }


        /**
         * Reads the ignore flag for the info's version code, defaulting to false; null info gives
         * false.
         */
        public static boolean isVersionIgnored(AppUpdateInfo appUpdateInfo) {
            if (appUpdateInfo == null) {
                return false;
            }
            return SharedPreferenceManager.getPreferences().getBoolean(MessageBuilder.newStringBuilder("vivo_upgrade_dialog_ignore_state_").append(appUpdateInfo.vercode).toString(), false);
        }

        /**
         * Sets the ignore flag for a version and commits; a version seen for the first time is
         * first entered in the tracked set.
         */
        public static void setIgnoreState(boolean ignored, long versionCode) {
            boolean exists = SharedPreferenceManager.getPreferences().contains("vivo_upgrade_dialog_ignore_state_" + versionCode);
            SharedPreferences.Editor editor = SharedPreferenceManager.getPreferences().edit();
            // This runs before the put below on the same editor, so the default false it writes is
            // replaced by the given value.
            if (!exists) {
                recordIgnoredVersion(versionCode, editor);
            }
            editor.putBoolean("vivo_upgrade_dialog_ignore_state_" + versionCode, ignored);
            editor.commit();
        }

        /**
         * Adds a version to the tracked set while keeping at most three entries; all writes go
         * into the caller's editor, which must still commit.
         */
        private static void recordIgnoredVersion(long versionCode, SharedPreferences.Editor editor) {
            Set<String> storedVersions = SharedPreferenceManager.getPreferences().getIgnoreVercodes();
            if (storedVersions == null) {
                storedVersions = new HashSet<String>();
            }
            TreeSet treeSet = new TreeSet(new VersionComparator());
            treeSet.addAll(storedVersions);
            if (!treeSet.contains(String.valueOf(versionCode))) {
                // When three or more are tracked, only the two highest remain and the rest lose
                // their state and count keys; for example, {30, 20, 10} plus 40 becomes {40, 30,
                // 20}, and {30, 20, 10} plus 5 becomes {30, 20, 5}.
                if (treeSet.size() >= 3) {
                    Iterator it = treeSet.iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        i++;
                        String version = (String) it.next();
                        if (i > 2) {
                            it.remove();
                            editor.remove("vivo_upgrade_dialog_ignore_state_" + version);
                            editor.remove("vivo_upgrade_dialog_ignore_time_" + version);
                        }
                    }
                }
                // A new version starts with the flag false and the count 0 before the caller
                // writes its own value.
                treeSet.add(String.valueOf(versionCode));
                editor.putBoolean("vivo_upgrade_dialog_ignore_state_" + versionCode, false);
                editor.putInt("vivo_upgrade_dialog_ignore_time_" + versionCode, 0);
                editor.putStringSet("vivo_upgrade_dialog_ignore_vercodes", treeSet);
                UpgradeLog.debug("ExtendUtils", "ignoreVersions is " + treeSet.toString());
            }
        }

        /**
         * Adds one to the ignore count of the info's version and returns true once the count
         * before the increment was at least 2: counts go 0→1 false, 1→2 false, then 2→3 true.
         */
        public static boolean incrementIgnoreCount(AppUpdateInfo appUpdateInfo) {
            boolean z = false;
            if (appUpdateInfo == null) {
                return false;
            }
            int i = appUpdateInfo.vercode;
            int count = SharedPreferenceManager.getPreferences().getInt(0, "vivo_upgrade_dialog_ignore_time_" + i);
            int newCount = count + 1;
            long j = appUpdateInfo.vercode;
            boolean exists = SharedPreferenceManager.getPreferences().contains("vivo_upgrade_dialog_ignore_time_" + j);
            SharedPreferences.Editor editor = SharedPreferenceManager.getPreferences().edit();
            // A first-time version is recorded before the put, so the new count replaces the 0
            // that recording writes.
            if (!exists) {
                recordIgnoredVersion(j, editor);
            }
            editor.putInt("vivo_upgrade_dialog_ignore_time_" + j, newCount);
            editor.commit();
            if (count >= 2) {
                z = true;
            }
            return z;
        }
    }
}
