/*
 * Decides the effective upgrade level for an update, formats byte sizes, tracks dialog show counts
 * and handles exiting the app and deleting old packages. adjustUpdateLevel is the entry point for
 * the level logic: adjustUpdateLevelInner reads flag bits from UpdateInfoParser.threadLocalInt,
 * picks a per-network base level, then passes that value through four checks in a fixed order,
 * each taking the previous result. The dialog show-time methods share one Settings.Global key
 * holding "time|count" text. formatByteCount and formatSize both round through formatDecimal and
 * insert the number into a localized string resource via getLocalizedStringOr.
 */
package com.vivo.upgradelibrary.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.bean.DialogShowTimes;
import com.vivo.upgradelibrary.common.domain.ExceptionLogger;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeController;
import com.vivo.upgradelibrary.common.network.UpdateInfoParser;
import com.vivo.upgradelibrary.moduleui.res.StringResourceProvider;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import upgradesdk.UpgradeSdkEntry;

/**
 * 公用的工具类，跟业务有关
 */
public final class ExtendUtils2 {

  private static final String TAG = "ExtendUtils";

  /**
   * KB 单位
   */
  private static final int KB = 1024;

  /**
   * ipv4正则表达
   */
  private static final Pattern IPV4_PATTERN;

  /**
   * 0的常量值
   */
  public static final int ZERO = 0;

  static {
    // Accepts four dot-separated parts, each 0–255, and allows leading zeros such as "007" because
    // of the optional [0-1] prefix.
    IPV4_PATTERN = Pattern.compile(
        "^((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}$");
  }

  /**
   * 调整apk的更新level
   *
   * @param appUpdateInfo 版本信息
   */
  public static void adjustUpdateLevel(AppUpdateInfo appUpdateInfo) {
    UpgradeLog.info(TAG, "adjustUpdateLevel original upgrade level is "
        + getUpdateModeName(appUpdateInfo.level));
    // The returned value is the adjusted level, not the server's original level; it replaces
    // appUpdateInfo.level before the flag-8 and silent-update checks below.
    final int originalLevel = adjustUpdateLevelInner(appUpdateInfo);
    appUpdateInfo.level = originalLevel;
    // 带有标记8时，不处理的level改为普通升级
    if (BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 8)) {
      // With flag bit 8 set, only -1 is lifted to 1; every other adjusted level passes through
      // unchanged.
      if (appUpdateInfo.level == -1) {
        appUpdateInfo.level = 1;
      }
    }
    if (ExtendUtils.isSilentUpdateAllowed(appUpdateInfo)) {
      UpgradeLog.info(TAG, "OverSeaLevelCompliance : from" + getUpdateModeName(appUpdateInfo.level)
          + " to " + -1);
      // A silent update that is allowed overrides every earlier decision with -1, and the early
      // return skips the final log line.
      appUpdateInfo.level = -1;
      return;
    }
    UpgradeLog.info(TAG, "adjustUpdateLevel adjust upgrade level is " + getUpdateModeName(
        appUpdateInfo.level) + " level: " + appUpdateInfo.level);
  }

  /**
   * 调整apk的更新level
   *
   * @param appUpdateInfo 版本信息
   * @return 更新level
   */
  private static int adjustUpdateLevelInner(AppUpdateInfo appUpdateInfo) {
    // Stays -1 whenever no branch below assigns a value, for example when the active network type
    // is neither 1 nor 0.
    int updateMode = -1;
    final ThreadLocal<Integer> threadLocal = UpdateInfoParser.threadLocalInt;
    // 人为触发
    if (BridgeFlags.hasFlags(threadLocal.get(), 67108864)) {
      UpgradeLog.debug(TAG, "adjustUpdateLevel  check by user");
      // Flag bit 67108864 takes priority over every other rule: the level becomes 1 without any
      // network, ignore or permission check.
      updateMode = 1;
      // 推送触发，但level不为10（轻升级）的时候，标记为-1
    } else if (BridgeFlags.hasFlags(threadLocal.get(), 16)
        && appUpdateInfo.level != 10) {
      UpgradeLog
          .debug(TAG, "adjustUpdateLevel check by push but level is not LEVEL_LIGHT_SILENT_UPGRADE");
      // With flag bit 16 and a level other than 10, updateMode stays -1 and the light-upgrade push
      // files are deleted. A flag-16 run with level 10 falls through to the network branch
      // instead.
      PathManager.getInstance().cleanLightUpgradePushFiles();
    } else {
      int networkType = NetworkHelperUtils.getActiveNetworkType(
          ModuleBridge.getInstance().getContext());
      // 1：wifi
      if (networkType == 1) {
        UpgradeLog.debug(TAG, "adjustUpdateLevel network is TYPE_WIFI");
        updateMode = wifiLevelAdjust(appUpdateInfo);
      }
      // 0：移动网络
      if (networkType == 0) {
        UpgradeLog.debug(TAG, "adjustUpdateLevel network is TYPE_MOBILE");
        updateMode = mobileNetWorkLevelAdjust(appUpdateInfo);
      }
      // This check reads the server level from appUpdateInfo, not the updateMode computed above.
      // An ignored version at levels 1, 7, 2 or 8 therefore becomes -1 on any network.
      int level = appUpdateInfo.level;
      if (ExtendUtils.DialogIgnoreState.isVersionIgnored(appUpdateInfo) && (level == 1
          || level == 7
          || level == 2
          || level == 8)) {
        updateMode = -1;
        UpgradeLog.debug(TAG, "Ignore Version , change level to -1");
      } else if (-1 == appUpdateInfo.level) {
        updateMode = -1;
      }
      // 海外静默升级的网络设置校验
      updateMode = adjustSilentDownloadNetConfig(appUpdateInfo, updateMode);
      // 是否开启静默升级开关校验
      updateMode = adjustSilentDownloadByUserSwitch(updateMode);
      // 是否具备安装未知应用权限的校验
      updateMode = hasUnknownAppsInstallPermission(appUpdateInfo, updateMode);
      // 轻升级的权限、包大小和网络设置校验
      updateMode = adjustLightDownloadLevel(appUpdateInfo, updateMode);
    }
    // The four checks above run in order, so a later one can undo an earlier one. Example: server
    // level 8 on Wi-Fi outside low power mode gives 8. On an overseas build with
    // silentUpgradeNetConfig 2, the net-config check then lowers it to 1, and the remaining checks
    // leave 1 unchanged.
    return updateMode;
  }

  /**
   * 从系统设置中获取对话框的showtimes
   *
   * @return DialogShowTimes对象
   */
  public static DialogShowTimes getDialogShowTimes() {
    UpgradeLog.debug(TAG, "getDialogShowTimes");
    // Starts from the current time. If the stored text is missing, empty or does not split into
    // exactly two '|' parts, this object is returned as built.
    DialogShowTimes dialogShowTimes = new DialogShowTimes(System.currentTimeMillis());
    try {
      String showTimes = Settings.Global.getString(ModuleBridge.getInstance().getContext()
          .getContentResolver(), "vivo.upgrade.sdk.dialog.showtimes");
      if (!TextUtils.isEmpty(showTimes)) {
        String[] arr = showTimes.split("\\|");
        if (arr.length == 2) {
          // A number that fails to parse throws into the catch below. If only the count fails, the
          // time from the setting has already been set on the returned object.
          dialogShowTimes.setShowTime(Long.parseLong(arr[0]));
          dialogShowTimes.setShowCount(Integer.parseInt(arr[1]));
        }
      }
      UpgradeLog.debug(TAG, "getDialogShowTimes showtimes from setting:"
          + dialogShowTimes.toString());
    } catch (Exception e) {
      UpgradeLog.debugWithError(TAG, "", e);
    }
    return dialogShowTimes;
  }

  /**
   * 重置对话框的showtimes
   */
  public static void clearShowTimes() {
    UpgradeLog.debug(TAG, "clearShowTimes");
    try {
      Context context = ModuleBridge.getInstance().getContext();
      DialogShowTimes dialogShowTimes = new DialogShowTimes(System.currentTimeMillis());
      // Writes a fresh DialogShowTimes stamped with the current time. Any failure, such as lacking
      // permission to write global settings, is only logged.
      Settings.Global.putString(context.getContentResolver(),
          "vivo.upgrade.sdk.dialog.showtimes", dialogShowTimes.toString());
    } catch (Exception e) {
      UpgradeLog.error(TAG, "Exception:" + e);
    }
  }

  /**
   * KB，MB，GB的单位转换
   *
   * @param v 文件大小
   * @return 带单位的文件大小
   */
  public static String formatByteCount(long v) {
    final float base;
    // 大于OS更新线，使用1000为基数
    if (RomVersionUtils.getOsVersion() >= 4.5F) {
      base = 1000f;
    } else {
      base = 1024f;
    }
    if (v <= 0) {
      // Zero and negative sizes are shown as 0 with the same resource id as the KB branch.
      return formatDecimal(0.f, 0, 83);
    } else if (v < KB) {
      return formatDecimal(v / base, 2, 83);
    } else if ((v >> 20) == 0) {
      // Both branches below 1 MiB (v >> 20 == 0) divide by base and use id 83. Example: v = 1536
      // with base 1024 gives 1.5; v = 1,048,575 with base 1000 gives 1048.58.
      return formatDecimal(v / base, 2, 83);
    } else if ((v >> 30) == 0) {
      // Example: v = 1,048,576 with base 1000 gives 1.048576, which rounds to 1.05 at scale 2.
      return formatDecimal(v / (base * base), 2, 84);
    } else {
      return formatDecimal(v / (base * base * base), 2, 85);
    }
  }

  private static void forceExit(boolean isQuitByInstall,
      OnExitApplicationCallback callback) {
    UpgradeController upgradeController = UpgradeBridge.getInstance()
        .getController();
    if (upgradeController != null) {
      // Tears down the upgrade controller before the callback runs, so the callback sees no active
      // controller.
      upgradeController.destroy();
    }
    if (callback != null) {
      callback.onExitApplication();
      UpgradeLog.debug(TAG,
          "callback from upgrade:mExitApplicationCallback called");
    }
    if (isQuitByInstall) {
      UpgradeLog.debug(TAG, "quit kill process");
      // After an install-triggered quit, only the controller teardown and callback run; the
      // package is not force-stopped here.
      return;
    }
    try {
      Context context = ModuleBridge.getInstance().getContext();
      if (context == null) {
        return;
      }
      final ActivityManager am = (ActivityManager) context
          .getSystemService(Context.ACTIVITY_SERVICE);
      Class activityManager = Class
          .forName("android.app.ActivityManager");
      // forceStopPackage is looked up by name at runtime and called on this app's own package. Any
      // exception from the lookup or the call is swallowed, and the process keeps running.
      Method forceStopPackage = activityManager.getMethod(
          "forceStopPackage", String.class);
      forceStopPackage.invoke(am, context.getPackageName());
    } catch (Exception e) {

    }
  }

  /**
   * 跟apk退出
   *
   * @param isQuitByInstall 是否通过静默安装后退出的
   */
  public static void exitAppOnMainThread(final boolean isQuitByInstall,
      final OnExitApplicationCallback callback) {
    UpgradeLog.debug(TAG, "exitApp and is quitByInstall " + isQuitByInstall);
    // talkback check
    if (SystemUtils.isTalkBackEnabled()) {
      // With TalkBack on, the exit is always posted to the main looper with a 100 ms delay, even
      // when the caller is already on the main thread.
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(new Runnable() {

        @Override
        public void run() {
          exitApplication(isQuitByInstall, callback);
        }
      }, 100);
      return;
    }
    if (Looper.myLooper() == Looper.getMainLooper()) {
      // Already on the main thread, so the exit runs synchronously before this method returns.
      forceExit(isQuitByInstall, callback);
    } else {
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new Runnable() {

        @Override
        public void run() {
          exitApplication(isQuitByInstall, callback);
        }
      });
    }
  }

  /**
   * 跟apk退出
   *
   * @param isQuitByInstall 是否通过静默安装后退出的
   */
  public static void exitApplication(boolean isQuitByInstall, OnExitApplicationCallback callback) {
    forceExit(isQuitByInstall, callback);
  }

  /**
   * 清除旧包
   */
  public static void clearOldPackages(boolean clearSpace) {
    // The toast is shown on the calling thread; only the file deletion moves to the pool thread.
    if (clearSpace) {
      ModuleBridge.getInstance().getToastManager()
          .showToastByResId(ModuleBridge.getInstance().getContext(), 32);
    }
    ThreadPool.getExecutor().execute(new Runnable() {

      @Override
      public void run() {
        // The package name is appended directly to each directory path, so each head names a file
        // prefix rather than a folder. The three locations are cleaned one after another on the
        // same pool thread.
        String rootPath = PathManager.getInstance().resolveDownloadPath()
            + PackageInfoManager.getInstance().getPackageName();
        deleteFilesWithSuffixes(rootPath, new String[]{".apk", ".patch"});
        String extSdcardPath = PathManager.getInstance().getInternalDownloadPath()
            + PackageInfoManager.getInstance().getPackageName();
        deleteFilesWithSuffixes(extSdcardPath, new String[]{".apk", ".patch"});

        String dataSDPath = PathManager.getDefaultDownloadDir()
            + PackageInfoManager.getInstance().getPackageName();
        deleteFilesWithSuffixes(dataSDPath, new String[]{".apk", ".patch"});

        UpgradeLog.info(TAG, "LatestVersion over");
      }
    });
  }

  /**
   * 根据R文件资源列表id获取字符串
   *
   * @param resId R文件资源列表id
   * @return 上述说明的字符串
   */
  public static String getLocalizedString(int resId) {
    String text = "";
    try {
      Context context = ModuleBridge.getInstance().getContext();
      // The module-level id is mapped to an Android resource id by the resource handle. If that
      // handle is not a StringResourceProvider or the lookup fails, the exception is logged and ""
      // is returned.
      text = context.getString(
          ((StringResourceProvider) UpgradeBridge.getInstance().getResourceHandle())
              .getStringResId(resId));
    } catch (Exception e) {
      ExceptionLogger.logError("Exception:", e, TAG, e);
    }
    return text;

  }

  /**
   * 根据R文件资源列表id获取带格式化参数的字符串
   *
   * @param resId    R文件资源列表id
   * @param defValue 格式化参数
   * @return 上述说明的字符串
   */
  public static String getLocalizedStringOr(int resId, String defValue) {
    String text = "";
    try {
      Context context = ModuleBridge.getInstance().getContext();
      // defValue is passed as the format argument of the resource string, not as a fallback. On
      // failure the result is "", not defValue.
      text = context
          .getString(((StringResourceProvider) UpgradeBridge.getInstance().getResourceHandle())
              .getStringResId(resId), defValue);
    } catch (Exception e) {
      ExceptionLogger.logError("Exception:", e, TAG, e);
    }
    return text;
  }

  /**
   * 删除文件
   *
   * @param fileHead        文件前面的路径信息
   * @param deleteSuffixStr 需要删除的文件后缀
   */
  public static void deleteFilesWithSuffixes(String fileHead, String[] deleteSuffixStr) {
    // A null or empty head deletes nothing. deleteSuffixStr must not be null, because it is
    // iterated without a check.
    if (TextUtils.isEmpty(fileHead)) {
      return;
    }
    for (String delStr : deleteSuffixStr) {
      // No separator is added between head and suffix. Example: "/dl/com.foo" with {".apk",
      // ".patch"} targets "/dl/com.foo.apk" and "/dl/com.foo.patch".
      PathManager.getInstance().deleteFile(fileHead + delStr);
    }
  }

  static {
    // This second static block only reads system properties to log them; no field stores the
    // results.
    boolean isOverseaBuild = "yes"
        .equals(SystemPropertyReader.getProperty("ro.vivo.product.overseas"));
    UpgradeLog.debug(TAG, "isOverSea : " + isOverseaBuild);
    String region = SystemPropertyReader.getProperty("ro.product.country.region");
    if (TextUtils.isEmpty(region)) {
      // Falls back to a second property when the region property is empty.
      region = SystemPropertyReader.getProperty("ro.product.customize.bbk");
    }
    UpgradeLog.debug(TAG, "countryCode : " + region);

  }

  /**
   * 将文件大小转换为带单位的文案
   *
   * @param vValue 需要转换带单位的Long值
   * @return 文案
   */
  public static String formatSize(long vValue) {
    final float base = RomVersionUtils.getOsVersion()
        >= 4.5F
        ? 1000.f : 1024.f;

    if (vValue <= 0) {
      // Non-positive sizes return this literal text, not a localized string, unlike
      // formatByteCount.
      return "size_error";
    } else if (vValue < KB) {
      // Below 1024 bytes the raw byte count is shown with no decimals, for example 500 becomes
      // "500".
      return formatDecimal(vValue, ZERO, 86);
    } else if ((vValue >> 20) == 0) {
      // KB and MB keep one decimal place; GB keeps two.
      return formatDecimal(vValue / base, 1, 87);
    } else if ((vValue >> 30) == 0) {
      return formatDecimal(vValue / (base * base), 1, 88);
    } else {
      return formatDecimal(vValue / (base * base * base),
          2, 89);
    }
  }


  /**
   * 按照指定精度对数值进行四舍五入格式化，并填入对应的字符串资源

   *
   * @param v          需要格式化的数据.
   * @param scale      精度.
   * @param roundingId 字符串资源列表id.
   * @return 格式化后带单位的文案.
   */
  private static String formatDecimal(float v, int scale, int roundingId) {
    // new BigDecimal(float) uses the float's exact binary value, so HALF_UP rounding applies to
    // that value. NumberFormat then adds locale grouping and the locale's decimal mark, such as a
    // comma in many European locales.
    String format = NumberFormat.getInstance(Locale.getDefault())
        .format(new BigDecimal(v)
            .setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue());
    return getLocalizedStringOr(roundingId, format);

  }

  /**
   * 设置对话框的showtimes
   */
  public static void setDialogShowTimes() {
    UpgradeLog.debug(TAG, "setDialogShowTimes");
    try {
      Context context = ModuleBridge.getInstance().getContext();
      // Read-modify-write: the stored timestamp is kept and only the count grows by one. When
      // nothing valid was stored, the time starts at now.
      DialogShowTimes dialogShowTimes = getDialogShowTimes();
      dialogShowTimes.setShowCount(dialogShowTimes.getShowCount() + 1);
      Settings.Global.putString(context.getContentResolver(),
          "vivo.upgrade.sdk.dialog.showtimes", dialogShowTimes.toString());
      UpgradeLog.debug(TAG, "set showtimes to setting:" + dialogShowTimes.toString());
    } catch (Exception e) {
      UpgradeLog.error(TAG, "Exception:" + e);
    }
  }


  /**
   * 海外版本下判断升级SDK的类是否存在
   *
   * @return true 存在，false 不存在或非海外版本
   */
  public static boolean isUpgradeSdkAvailable() {
    // Builds that are not overseas report false without touching the SDK class.
    if (!ExtendUtils.isOverseas()) {
      return false;
    }
    try {
      // Catching Throwable also covers NoClassDefFoundError, which can come from resolving
      // UpgradeSdkEntry.class itself.
      Class.forName(UpgradeSdkEntry.class.getName());
      return true;
    } catch (Throwable e) {
      return false;
    }
  }

  /**
   * 获取升级level对应的名称
   *
   * @param mode 升级level
   * @return 名称
   */
  private static String getUpdateModeName(int mode) {

    // Any level without a branch, including -1, 4 and 9, is reported as "NOT_HANDLE".
    String updateModeName = "NOT_HANDLE";
    if (1 == mode) {
      updateModeName = "NORMAL_MODE";
    } else if (2 == mode) {
      updateModeName = "WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE";
    } else if (3 == mode) {
      updateModeName = "FORCE_MODE";
    } else if (5 == mode) {
      updateModeName = "HAND_MODE";
    } else if (6 == mode) {
      updateModeName = "WIFI_FORCE_MODE";
    } else if (7 == mode) {
      updateModeName = "WIFI_SLIENTDOWLOAD_EXITSETUP_MODE";
    } else if (8 == mode) {
      updateModeName = "SLIENT_DOWLOAD_SLIENT_INSTALL";
    } else if (10 == mode) {
      updateModeName = "LEVEL_LIGHT_SILENT_UPGRADE";
    }
    return updateModeName;
  }


  /**
   * On Wi-Fi, levels 3 and 6 both become 3; levels 1, 7, 2, 8 and 10 keep their value unless low
   * power mode changes them; any other level gives -1.
   */
  private static int wifiLevelAdjust(AppUpdateInfo appUpdateInfo) {
    int level = appUpdateInfo.level;
    int updateMode = -1;
    UpgradeLog.info(TAG, "wifiLevelAdjust: " + level);
    switch (level) {
      case 3:
      case 6:
        updateMode = 3;
        break;
      case 1:
      case 7:
      case 2:
      case 8:
      case 10:
        updateMode = adjustLowModeLevel(appUpdateInfo);
        break;
      default:
        // 非法的升级level，首先按最小原则处理
        updateMode = -1;
        break;
    }
    return updateMode;
  }

  /**
   * On mobile data, levels 1, 6 and 2 become 1; levels 3, 8 and 10 go through the low-power check;
   * 7, 5 and anything else give -1.
   */
  private static int mobileNetWorkLevelAdjust(AppUpdateInfo appUpdateInfo) {
    int level = appUpdateInfo.level;
    int updateMode = -1;
    UpgradeLog.info(TAG, "mobileNetWorkLevelAdjust: " + level);
    switch (level) {
      case 1:
      case 6:
      case 2:
        updateMode = 1;
        break;
      case 3:
      case 8:
      case 10:
        updateMode = adjustLowModeLevel(appUpdateInfo);
        break;
      default:
        // 非法的升级level，首先按最小原则处理
        updateMode = -1;
        break;
    }
    return updateMode;
  }

  /**
   * Outside low power mode, the level is returned unchanged. Inside it, 7 and 2 drop to 1 and 8
   * drops to -1. Each event reports the level as it was before the change.
   */
  private static int adjustLowModeLevel(AppUpdateInfo appUpdateInfo) {
    int lastLevel = appUpdateInfo.level;
    String levelStr = String.valueOf(lastLevel);
    int vercode = appUpdateInfo.vercode;
    String levelOriginalStr = String.valueOf(appUpdateInfo.originalLevel);
    if (SystemUtils.isLowPowerMode(ModuleBridge.getInstance().getContext())) {
      if (lastLevel == 7) {
        lastLevel = 1;
        ExtendUtils.sendEvent(appUpdateInfo.getPkgName(), "00019|165",
            String.valueOf(vercode), levelStr,
            "", levelOriginalStr, null);
        UpgradeLog.info(TAG, "low mode exit_upgrade");
      } else if (lastLevel == 2) {
        lastLevel = 1;
        ExtendUtils
            .sendEvent(appUpdateInfo.getPkgName(), "00018|165",
                String.valueOf(vercode), levelStr,
                "", levelOriginalStr, null);
        UpgradeLog.info(TAG, "low mode notify_upgrade");
      } else if (lastLevel == 8) {
        lastLevel = -1;
        ExtendUtils.sendEvent(appUpdateInfo.getPkgName(), "00020|165",
            String.valueOf(vercode), levelStr,
            "", levelOriginalStr, null);
        UpgradeLog.info(TAG, "low mode silent_upgrade");
      } else if (lastLevel == 10) {
        AppUpdateInfo.SilentInstallConfig sic = appUpdateInfo.sic;
        // A level-10 update whose silent-install config exists but has its condition false stays
        // at 10, even in low power mode, with no events sent.
        if (sic != null && !sic.condition) {
          return lastLevel;
        }
        ExtendUtils.sendEvent(appUpdateInfo.getPkgName(), "00020|165",
            String.valueOf(vercode), levelStr,
            "", levelOriginalStr, null);
        UpgradeLog.info(TAG, "low mode light_silent_upgrade");
        // Before the level is lowered, the reason code is stored on the update info and a
        // 00028|165 event is reported when a report service exists.
        appUpdateInfo.silentDownUpgradeReason = 2;
        if (ModuleBridge.getInstance().getReportService() != null) {
          HashMap<String, String> map = new HashMap<>();
          map.put("d_param1",
              String.valueOf(1));
          if (appUpdateInfo.level == 10) {
            ModuleBridge.getInstance().getReportService()
                .reportClick(appUpdateInfo.getPkgName(),
                    "00028|165",
                    String.valueOf(appUpdateInfo.vercode),
                    String.valueOf(appUpdateInfo.level), ExtendUtils.getUpdateTypeCode(appUpdateInfo),
                    String.valueOf(appUpdateInfo.originalLevel), map);
          } else {
            ModuleBridge.getInstance().getReportService()
                .reportCallback(appUpdateInfo.getPkgName(),
                    "00028|165",
                    String.valueOf(appUpdateInfo.vercode),
                    String.valueOf(appUpdateInfo.level), ExtendUtils.getUpdateTypeCode(appUpdateInfo),
                    String.valueOf(appUpdateInfo.originalLevel), map);
          }
        }
        // The network flag decides the fallback for level 10: -1 when it is set, otherwise 1.
        if (ExtendUtils.isNetworkFlagSet()) {
          lastLevel = -1;
        } else {
          lastLevel = 1;
        }
      }
    }
    return lastLevel;
  }


  /**
   * Only overseas builds with a network config other than 0 are checked, and only level 8 can be
   * changed. Example: on Wi-Fi with config 2, or on mobile data with config 1, level 8 becomes 1.
   */
  private static int adjustSilentDownloadNetConfig(AppUpdateInfo appUpdateInfo, int updateLevel) {
    // 国内不校验，海外需要校验
    boolean request = ExtendUtils.isOverseas();
    int result = updateLevel;
    if (request) {
      // 网络设置：0 wifi和移动网络，1 仅wifi，2 仅移动网络
      if (appUpdateInfo.silentUpgradeNetConfig == 0) {
        // 用户可以选择任意网络，请下载
        UpgradeLog.debug(TAG, "adjustSilentDownloadNetConfig netConfig is wifi and mobile");
      } else if (8 == updateLevel) {
        int networkType = NetworkHelperUtils.getActiveNetworkType(
            ModuleBridge.getInstance().getContext());
        if (networkType == 1 && appUpdateInfo.silentUpgradeNetConfig != 1) { // wifi
          result = 1;
          UpgradeLog.debug(TAG, "adjustSilentDownloadNetConfig netConfig is not wifi");
        } else if (networkType == 0
            && appUpdateInfo.silentUpgradeNetConfig != 2) { // mobile
          result = 1;
          UpgradeLog.debug(TAG, "adjustSilentDownloadNetConfig netConfig is not mobile");

        }
      }
    }
    return result;
  }

  /**
   * Levels 8, 2 and 7 all drop to 1 when the user has not allowed silent download; other levels
   * pass through.
   */
  private static int adjustSilentDownloadByUserSwitch(int updateLevel) {
    int result = updateLevel;
    if((result == 8 ||
            result == 2 ||
            result == 7)
            && !UpgradeModleBuilder.isAllowSilentDownload()){
      result = 1;
      UpgradeLog.debug(TAG, "adjustSilentDownloadByUserSwitch userSwitch is off");
    }
    return result;
  }

  // level为7时，无安装权限且静默检查不通过，降为level 2
  private static int hasUnknownAppsInstallPermission(AppUpdateInfo appUpdateInfo,
      int updateLevel) {
    int result = updateLevel;
    if (result == 7
        && !ExtendUtils.hasInstallPermission(ModuleBridge.getInstance().getContext())
        && (ModuleBridge.getInstance().getInstallUtils() == null
        || !ModuleBridge.getInstance().getInstallUtils().isCancelled())) {
      // Also applies when no install utils exist at all; when they exist and report cancelled,
      // level 7 is kept.
      result = 2;
    }
    return result;
  }

  // 轻升级（level 10）的安装权限、补丁大小和网络设置校验
  private static int adjustLightDownloadLevel(AppUpdateInfo appUpdateInfo, int updateLevel) {
    // Only level 10 is checked here; every other level is returned unchanged.
    if (updateLevel != 10) {
      return updateLevel;
    }
    int result = updateLevel;
    if (!PackageInfoManager.getInstance().getPackageName().equals(appUpdateInfo.getPkgName())) {
      // 升级其他应用时需要系统安装权限
      Context context = ModuleBridge.getInstance().getContext();
      boolean granted = false;
      try {
        // Installing a different package requires INSTALL_PACKAGES granted to this app's own
        // package. A failed query counts as not granted.
        granted = context.getPackageManager().checkPermission(
            "android.permission.INSTALL_PACKAGES", context.getPackageName())
            == PackageManager.PERMISSION_GRANTED;
      } catch (Exception e) {
        // 查询失败按无权限处理
      }
      if (!granted) {
        UpgradeLog.debug(TAG, "adjustLightDownloadLevel has no install package permission");
        if (ExtendUtils.isNetworkFlagSet()) {
          return -1;
        }
        return 1;
      }
    } else if (!ExtendUtils.hasInstallPermission(ModuleBridge.getInstance().getContext())) {
      UpgradeLog.debug(TAG, "adjustLightDownloadLevel has no silent permission");
      if (ExtendUtils.isNetworkFlagSet()) {
        return -1;
      }
      return 1;
    }
    // 补丁包不小于10MB
    if (appUpdateInfo.patchSize >= 10485760) {
      UpgradeLog.debug(TAG, "adjustLightDownloadLevel patchSize over limit");
      PathManager.getInstance().cleanLightUpgradePushFiles();
      if (!ExtendUtils.isNetworkFlagSet()) {
        result = 1;
      } else {
        result = -1;
      }
    } else if (appUpdateInfo.silentUpgradeNetConfig == 0) {
      UpgradeLog.debug(TAG, "adjustLightDownloadLevel netConfig is wifi and mobile");
    } else {
      int networkType = NetworkHelperUtils.getActiveNetworkType(
          ModuleBridge.getInstance().getContext());
      if (networkType == 1 && appUpdateInfo.silentUpgradeNetConfig != 1) {
        UpgradeLog.debug(TAG, "adjustLightDownloadLevel netConfig is not wifi");
        // The mismatch is reported only when the network flag is set, and the same flag then picks
        // -1 instead of 1. Network types other than 1 and 0 keep level 10.
        if (ExtendUtils.isNetworkFlagSet() && ModuleBridge.getInstance().getReportService() != null) {
          ModuleBridge.getInstance().getReportService()
              .reportStatus("-1", "network wifi not match", "", "", true);
        }
        if (!ExtendUtils.isNetworkFlagSet()) {
          result = 1;
        } else {
          result = -1;
        }
      } else if (networkType == 0 && appUpdateInfo.silentUpgradeNetConfig != 2) {
        UpgradeLog.debug(TAG, "adjustLightDownloadLevel netConfig is not mobile");
        if (ExtendUtils.isNetworkFlagSet() && ModuleBridge.getInstance().getReportService() != null) {
          ModuleBridge.getInstance().getReportService()
              .reportStatus("-1", "network traffic not match", "", "", true);
        }
        if (!ExtendUtils.isNetworkFlagSet()) {
          result = 1;
        } else {
          result = -1;
        }
      }
    }
    return result;
  }
}
