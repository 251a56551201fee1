/*
 * Sends tracking events through the Tracker library from a process-wide singleton. init must
 * succeed before upload has any effect, and both re-check the same three gates on every call (the
 * stat flag, the network flag and the overseas check), returning when any of them fails. Success
 * is recorded in a static flag, so after it later init calls do nothing.
 */
package com.vivo.aisdk.datatrack;

import android.app.Application;

import androidx.annotation.Keep;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.support.LogUtils;
import com.vivo.aisdk.support.Utils;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 访问接口数据埋点统计工具类
 *
 */
@Keep
public class DataTracker {
    public static final String MODULE_ID = "S352";
    private static final String SDK_PACKAGE_NAME = "com.vivo.aisdk";
    private static final String TAG = "DataTracker";
    private static AtomicBoolean mHasInit = new AtomicBoolean(false);

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen once.
     */
    public static class DataTrackerHolder {
        private static final DataTracker sDataTracker = new DataTracker();

        private DataTrackerHolder() {
        }
    }

    public static DataTracker getInstance() {
        return DataTrackerHolder.sDataTracker;
    }

    public void init(Application app, String aisdkVersion, String aisdkVersionCode) {
        if (!SdkGlobalHolder.getInstance().isStat()) {
            LogUtils.d(TAG, "isDataTrackEnable false, no init data tracker");
            return;
        }
        if (!SdkGlobalHolder.getInstance().isNetEnable()) {
            LogUtils.d(TAG, "isNetEnable false, no init data tracker");
            return;
        }
        if (Utils.isOverseas()) {
            LogUtils.d(TAG, "isOverseas product no init data tracker");
            return;
        }
        if (!mHasInit.get()) {
            LogUtils.i(TAG, "DataTracker init");
            try {
                // Probes for the library by name first, so a missing library ends in a log and a
                // return with mHasInit still false instead of a failure when TrackerConfig is used
                // below.
                Class.forName("com.vivo.vcode.TrackerConfig");
            } catch(ClassNotFoundException e) {
                LogUtils.e(TAG, "can not found vcode sdk");
                return;
            }
            TrackerConfig.initByComponent(app, false, new ModuleInfo(MODULE_ID,aisdkVersion, aisdkVersionCode, SDK_PACKAGE_NAME, 1));
            mHasInit.set(true);
        }
    }

    public void upload(String eventId, Map<String, String> map) {
        if (!SdkGlobalHolder.getInstance().isStat()) {
            return;
        }
        if (!SdkGlobalHolder.getInstance().isNetEnable()) {
            return;
        }

        if (Utils.isOverseas()) {
            return;
        }
        // Events given before a successful init are dropped, not queued.
        if (mHasInit.get()) {
            LogUtils.d("VCode", "eventId: " + eventId + " params=" + (map == null ? null : map.toString()));
            Tracker.onSingleEvent(new SingleEvent(MODULE_ID, eventId, System.currentTimeMillis(),
                0L, map));
        }
    }
}
