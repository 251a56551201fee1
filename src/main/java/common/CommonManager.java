/*
 * Static gate around a device-fingerprint SDK that works only when the package name ends in
 * builtin. init loads the SDK through DfpProvider, stamps initTime and stores the SDK's init
 * outcome in enabled. It also keeps the fingerprint as a JSON string with its expire field set to
 * 86400. reinitIfNeeded calls init again once more than 24 hours have passed since initTime, and
 * isFingerPrintSDKEnable reports enabled. All state is static and shared by every caller.
 */
package common;

import app.base.AppContextHolder;
import dfp.DfpApi;
import dfp.DfpManager;
import dfp.DfpProvider;
import app.report.ReportTracker;
import app.report.SdkConfig;
import app.compat.StringLogHelper;
import utils.Utils;
import text.StringUtils;
import app.util.CommonUtils;
import app.util.VisionLog;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.vivo.evmevik.common.manager.DeviceFingerprint;

public abstract class CommonManager {

    /**
     * Outcome of the last init. An exception sets it false, and reinitIfNeeded does nothing while
     * it is false.
     */
    public static boolean enabled;
    public static boolean inited;
    public static String deviceFingerprint;
    /**
     * Starts at -1, so before the first init any elapsed-time check sees a gap far beyond 24
     * hours.
     */
    public static long initTime = -1L;//毫秒

    /**
     * 86 400 000 ms. It sets both the window inside which init skips and the threshold for
     * re-init.
     */
    public static final long reinitInterval=86400*1000L;//24小时

    public static boolean reinitIfNeeded(Application context){
        String pkgName=AppContextHolder.getApplication().getPackageName();
        if(!pkgName.endsWith("builtin")) {
            VisionLog.debug("CommonManager", "FingerPrintSDK is only support in builtin");
            return false;
        }
        // Once disabled, by a failed init or an SDK that reported false, this path never re-inits;
        // only a direct init call can.
        if(!enabled){
            VisionLog.debug("CommonManager", "FingerPrintSDK not enable, mayby not support");
            return false;
        }
        long diffTime=System.currentTimeMillis()-initTime;
        // abs makes a clock that has moved backwards count by its distance. An initTime one hour
        // ahead of now gives 3 600 000, which is still inside the window.
        long absTime=Math.abs(diffTime);
        String log = StringLogHelper.newBuilder("checkIfneedReinit_andInit duration = ", absTime, " mInitTime = ").append(initTime).toString();
        if (CommonUtils.isApkInDebug()) {
            VisionLog.debug("CommonManager", log);
        }
        // Exactly 24 hours still returns false; one millisecond more calls init.
        if(absTime<=reinitInterval) return false;
        boolean ret=init(context, "default");
        return ret;
    }

    public static boolean init(Context context, String tag) {
        VisionLog.debug("CommonManager", "initCommonManager tag = " + tag);
        if (context == null) {
            VisionLog.error("CommonManager", "initCommonManager tag = " + tag + "  context is null");
            return false;
        }
        String pkgName=AppContextHolder.getApplication().getPackageName();
        if(!pkgName.endsWith("builtin")) {
            VisionLog.debug("CommonManager", "Not builtin return");
            return false;
        }
        long diffTime=System.currentTimeMillis()-initTime;
        long absTime=Math.abs(diffTime);
        // An enabled SDK initialised less than 24 hours ago is left alone, but a disabled one is
        // retried at any time.
        if(enabled && absTime <reinitInterval) {
            VisionLog.debug("CommonManager", "already init and still work");
            return false;
        }

        long start = System.currentTimeMillis();
        try {
            DfpApi fingerprintManager = DfpProvider.getInstance(context);
            long interval = reinitInterval;
            // The 24-hour interval is written to the SDK cache's lastTime; the else branch cannot
            // run because the interval is a positive constant.
            SdkConfig config = ((DfpManager) fingerprintManager).cache;
            if (interval >= 0L) {
                config.lastTime = interval;
            } else {
                config.getClass();
            }
            // Stamped before initSdk runs, so a failing or throwing SDK init still opens a new
            // 24-hour window.
            initTime = System.currentTimeMillis();
            DfpManager manager = (DfpManager) fingerprintManager;
            boolean initResult;
            // initSdk runs under the manager's lock. Any Throwable is reported with the elapsed
            // realtime and treated as a false result rather than leaving init.
            synchronized (manager) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                try {
                    initResult = manager.initSdk();
                } catch (Throwable e) {
                    ReportTracker.postErrorReport("Init", 1000, SystemClock.elapsedRealtime() - elapsedRealtime, e);
                    initResult = false;
                }
            }
            enabled = initResult;
            String deviceFingerprint2 = ((DfpManager) fingerprintManager).getDfp();
            // Newlines are stripped before the string is parsed as JSON.
            deviceFingerprint = StringUtils.replace(deviceFingerprint2, "\n", "");
            String log = "deviceFingerprint " + deviceFingerprint;
            if (CommonUtils.isApkInDebug()) {
                VisionLog.debug("CommonManager", log);
            }
            Gson gson=new Gson();
            // Gson round-trip: parse into DeviceFingerprint, set expire to 86400 (24 hours in
            // seconds) and serialise again. deviceFingerprint therefore ends up as Gson's output,
            // not the SDK's text.
            DeviceFingerprint dfp = (DeviceFingerprint) gson.fromJson(deviceFingerprint, DeviceFingerprint.class);
            dfp.setExpire(86400L);//24小时
            deviceFingerprint = gson.toJson(dfp);
            String log2 = "after expire update deviceFingerprint " + deviceFingerprint;
            if (CommonUtils.isApkInDebug()) {
                VisionLog.debug("CommonManager", log2);
            }
            VisionLog.info("CommonManager", "initCommonManager usetime: " + (System.currentTimeMillis() - start) + " ");
            // Returns true whenever no exception escaped, even if initSdk reported false; enabled
            // carries that outcome.
            return true;
        } catch (Exception e) {
            // Any exception clears the fingerprint, disables the SDK and reports an event carrying
            // the exception message.
            VisionLog.errorWithThrowable("CommonManager", "init failed ", e);
            deviceFingerprint = null;
            enabled = false;
            Utils.reportEvent("10145_8", "10145_8_1", 2, "init resultCode: " + e.getMessage());
            return false;
        }
    }

    /**
     * Logs the raw flag in debug builds, then returns false outside builtin packages regardless of
     * enabled.
     */
    public static boolean isFingerPrintSDKEnable() {
        String log = "isFingerPrintSDKEnable = " + enabled;
        if (CommonUtils.isApkInDebug()) {
            VisionLog.debug("CommonManager", log);
        }
        String pkgName=AppContextHolder.getApplication().getPackageName();
        if(!pkgName.endsWith("builtin")) return false;
        return enabled;
    }

}
