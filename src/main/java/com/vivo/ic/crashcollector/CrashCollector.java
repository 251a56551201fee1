/*
 * Collects crash, ANR, launch and foreground-use data for one Android app process through a lazily
 * created singleton. init stores the helpers, registers activity lifecycle callbacks and queues a
 * fixed run of tasks on the background thread served by SendHandler: process name, native crash
 * registration, cached report limits, reconciling stored launch records, then randomly delayed
 * config fetch, report sending and ANR loading. The lifecycle callbacks run on the main thread and
 * count pages, detect background and foreground switches and track the recent activity path,
 * posting hot-start and resume work to that same handler. A second, lazily started thread driven
 * by FaultRateHandler adds foreground use time to a persisted total and emits timing events
 * through CrashSendHelper. Most state sits in plain fields that the main thread and both handler
 * threads read and write.
 */
package com.vivo.ic.crashcollector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import activity.hook.lifecycle.core.ActivityHook;

import com.vivo.ic.crashcollector.crash.ne.NativeCrashHandler;
import com.vivo.ic.crashcollector.hook.HookApi23;
import com.vivo.ic.crashcollector.hook.HookApi24;
import com.vivo.ic.crashcollector.hook.HookApi26;
import com.vivo.ic.crashcollector.hook.HookApi28;
import com.vivo.ic.crashcollector.config.ReportConfigManager;
import com.vivo.ic.crashcollector.config.SdkVersionInfo;
import com.vivo.ic.crashcollector.core.CollectorInfoUtils;
import com.vivo.ic.crashcollector.core.anr.AnrLoader;
import com.vivo.ic.crashcollector.core.anr.AnrLoaderImpl;
import com.vivo.ic.crashcollector.core.anr.monitor.AnrMonitor;
import com.vivo.ic.crashcollector.core.event.EventReporterManager;
import com.vivo.ic.crashcollector.device.DeviceInfo2;
import com.vivo.ic.crashcollector.request.ConfigFetcher;
import com.vivo.ic.crashcollector.record.CrashRecordStore;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.model.InitParam;
import com.vivo.ic.crashcollector.model.OverseaState;
import com.vivo.ic.crashcollector.model.ReportConfig;
import com.vivo.ic.crashcollector.strategy.CrashStrategy;
import com.vivo.ic.crashcollector.strategy.SaveStateChecker;
import com.vivo.ic.crashcollector.utils.CollectorInfoHelper;
import com.vivo.ic.crashcollector.utils.CrashSendHelper;
import com.vivo.ic.crashcollector.utils.CrashUtils;
import com.vivo.ic.crashcollector.utils.IUserConfig;
import com.vivo.ic.crashcollector.utils.Identifer;
import com.vivo.vcodetransfer.utils.IoUtils;
import com.vivo.ic.crashcollector.utils.LaunchInfoStore;
import com.vivo.ic.crashcollector.utils.OnNeListener;
import com.vivo.ic.crashcollector.utils.PreferenceHelper;
import com.vivo.ic.crashcollector.utils.SdkContextHolder;
import com.vivo.ic.crashcollector.utils.ActivityQueue;
import com.vivo.ic.crashcollector.utils.CrashLogger;

import d.o.e.d_2;
import d.o.e.f_2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Process-wide collector reached through getInstance; nothing is recorded until init has run once
 * with a non-null Application.
 */
public class CrashCollector {

    /**
     * Runs on the thread that sendStoreForeUseTime starts on first use and acts only on
     * STORE_FORE_USE_TIME. In that message arg1 is the calculation type (1 window elapsed, 2 page
     * threshold, 3 app went to background) and obj is the boxed use time in milliseconds.
     */
    public class FaultRateHandler extends Handler{

        public FaultRateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if(message.what == STORE_FORE_USE_TIME) {
                CrashLogger.info(TAG, "STORE_FORE_USE_TIME\uff1a" + message.arg1);
                // The total is kept in preferences across processes; dealLaunchInfo in the next
                // process moves it into the last launch record and resets it to 0.
                long totalForeUseTime = PreferenceHelper.getInstance().getLong("vivo_crashsdk_fore_use_time", 0L);
                // Type 1 arrives only after a full window of getForeUseTimeLimit seconds with no
                // newer message replacing it. If the app is in the background by then, only event
                // 42 is reported and the method returns before the save, so the total stays
                // unchanged.
                if (message.arg1 == 1) {
                    if(mIsBackground) {
                        if (mSendHelper != null) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("calTimeType", String.valueOf(1));
                            mSendHelper.reportEvent(42, params);
                        }
                        //do nothing now
                        return;
                    }
                    // Still in the foreground, so a whole window is credited, for example a limit
                    // of 180 adds 180000 ms. The timer is then re-armed for another window with a
                    // fault report and reset start times, so continuous use is counted one window
                    // at a time.
                    totalForeUseTime += ReportConfigManager.getInstance().getForeUseTimeLimit() * 1000;
                    sendStoreForeUseTime(1, ReportConfigManager.getInstance().getForeUseTimeLimit(), true, true);
                } else {
                    // Types 2 and 3 carry the measured elapsed time in obj as a boxed long; if obj
                    // is not a Long the cast throws, the exception is swallowed and nothing is
                    // added.
                    try {
                        totalForeUseTime += ((long)message.obj);
                    } catch (Exception e) {
                    }
                    // Type 2 re-arms the window timer without reporting or resetting the start
                    // times; type 3 clears any pending STORE_FORE_USE_TIME so no window timer runs
                    // while in the background.
                    if(message.arg1 == 2) {
                        sendStoreForeUseTime(1, ReportConfigManager.getInstance().getForeUseTimeLimit(), false, false);
                    } else {
                        cancelFaultMsg();
                    }
                }
                // Writes the total immediately, unlike the staged put calls in SendHandler that
                // wait for commit.
                PreferenceHelper.getInstance().saveLong("vivo_crashsdk_fore_use_time", totalForeUseTime);
            }
        }
    }

    /**
     * Runs the collector's background tasks.
     */
    public class SendHandler extends Handler{
        public SendHandler(Looper looper) {
            super(looper);
        }

        /**
         * Every case runs on the single CrashCollector thread, so tasks never overlap and run in
         * posting order, with delayed messages taking their place by due time.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only set when init chose the loader path; the ANR monitor path leaves mAnrLoader
                // null, so this case does nothing there.
                case LOAD_ANR:
                    if(mAnrLoader != null) {
                        mAnrLoader.load(mContext);
                    }
                    break;
                case SEND_INFO:
                    // Relies on mSendHelper having been created in init before any message was
                    // queued; the limits come from ReportConfigManager, which INIT_REPORT_MAXTIMES
                    // fills first.
                    mSendHelper.sendCrashInfo(ReportConfigManager.getInstance().getForegroundLimit(),
                            ReportConfigManager.getInstance().getBackgroundLimit());
                    break;
                // Fetches remote config at most once per calendar day: the stored request time
                // defaults to 0, so the first run always fetches, and later runs fetch only when
                // getDayIndex of that time differs from today.
                case REQUEST_REPORT_MAXTIMES:
                    if (mCollectorInfoHelper != null) {
                        if (CollectorInfoUtils.getDayIndex(PreferenceHelper.getInstance().getLong("vivo_crashsdk_request_config_time", 0L))
                                != CollectorInfoUtils.getDayIndex(System.currentTimeMillis())) {
                            // The fetch runs synchronously on this thread, so every other queued
                            // task waits until it returns.
                            ReportConfig reportConfig = new ConfigFetcher().fetch();
                            int delayBase = reportConfig.getRequestDelayBase();
                            int foreground = reportConfig.getForegroundMaxTimes();
                            int background = reportConfig.getBackMaxTimes();
                            int hotStartInterval = reportConfig.getHotStartInterval();
                            int hotStartEnable = reportConfig.getHotStartEnable();
                            int anrCatchEnable = reportConfig.getAnrCatchEnable();
                            int hprofEnable = reportConfig.getHprofEnable();
                            String sdkList = reportConfig.getSdkList();
                            int storeForeUseInterval = reportConfig.getStoreForeUseInterval();
                            int storeForeUsePages = reportConfig.getStoreForeUsePages();
                            String stackCalRules = reportConfig.getStackCalRules();
                            // The put calls only stage values; commit below writes them together,
                            // and the next process's INIT_REPORT_MAXTIMES reads them back as its
                            // cached config.
                            PreferenceHelper.getInstance().putLong("vivo_crashsdk_request_config_time", System.currentTimeMillis());
                            PreferenceHelper.getInstance().putInt("vivo_crashsdk_back_maxTimes", background);
                            PreferenceHelper.getInstance().putInt("vivo_crashsdk_foregroundmaxTimes", foreground);
                            PreferenceHelper.getInstance().putInt("vivo_crashsdk_request_dealy_base_time", delayBase);
                            PreferenceHelper.getInstance().putInt("vivo_crashsdk_hot_start_interval", hotStartInterval);
                            PreferenceHelper.getInstance().putInt("vivo_crashsdk_hot_start_enable", hotStartEnable);
                            PreferenceHelper.getInstance().putInt("vivo_crashsdk_anr_catch_enable", anrCatchEnable);
                            PreferenceHelper.getInstance().putInt("vivo_crashsdk_hprof_enable", hprofEnable);
                            PreferenceHelper.getInstance().putString("vivo_crashsdk_sdk_list", sdkList);
                            PreferenceHelper.getInstance().putInt("vivo_crashsdk_store_fore_use_interval", storeForeUseInterval);
                            PreferenceHelper.getInstance().putInt("vivo_crashsdk_store_fore_use_pages", storeForeUsePages);
                            PreferenceHelper.getInstance().putString("vivo_crashsdk_stack_cal_rules", stackCalRules);
                            CrashRecordStore.getInstance().saveReportConfig(reportConfig);
                            PreferenceHelper.getInstance().commit();
                            // Applies the fetched config in memory at once, so the rest of this
                            // process uses it without a restart.
                            ReportConfigManager.getInstance().update(reportConfig);
                        }
                    }
                    break;
                // Stops, releases and drops the loader; any LOAD_ANR handled after this finds null
                // and does nothing.
                case SEND_ANR:
                    if(mAnrLoader != null) {
                        mAnrLoader.stop();
                        mAnrLoader.release();
                        mAnrLoader = null;
                    }
                    break;
                case INIT_REPORT_MAXTIMES:
                    // Expired records are cleared before the cached config is loaded and handed to
                    // the record store.
                    CrashRecordStore.getInstance().clearExpired();
                    if(mCollectorInfoHelper != null) {
                        // Day indexes of the previous launch and of now decide whether the daily
                        // report counters restart.
                        long lastLaunchDay = CollectorInfoUtils.getDayIndex(PreferenceHelper.getInstance().getLong("vivo_crashsdk_launchTime", 0L));
                        long today = CollectorInfoUtils.getDayIndex(System.currentTimeMillis());
                        // Fallbacks when no config has been fetched yet: 50 foreground and 50
                        // background reports, a delay base of 15 minutes (DEAL_DELAY_TASK
                        // multiplies it by 60 seconds), a hot start interval of 30 seconds
                        // (dealHotStart multiplies it by 1000), hot start on, ANR catch and hprof
                        // off.
                        int backMaxTimes = PreferenceHelper.getInstance().getInt("vivo_crashsdk_back_maxTimes", 50);
                        int foregroundMaxTimes = PreferenceHelper.getInstance().getInt("vivo_crashsdk_foregroundmaxTimes", 50);
                        int dealyTime = PreferenceHelper.getInstance().getInt("vivo_crashsdk_request_dealy_base_time", 15);
                        int hotStartInterval = PreferenceHelper.getInstance().getInt("vivo_crashsdk_hot_start_interval", 30);
                        int hotStartEnable = PreferenceHelper.getInstance().getInt("vivo_crashsdk_hot_start_enable", 1);
                        int anrCatchEnable = PreferenceHelper.getInstance().getInt("vivo_crashsdk_anr_catch_enable", 0);
                        int hprofEnable = PreferenceHelper.getInstance().getInt("vivo_crashsdk_hprof_enable", 0);
                        // The built-in JSON default for the SDK list, used only until a fetched
                        // list is stored; CrashUtils.parseSdkList turns it into the config's list
                        // below.
                        String sdkList = PreferenceHelper.getInstance().getString("vivo_crashsdk_sdk_list",
                                "{\n  \"sdk_list\": [\n    {\n      \"sdkname\": \"CrashSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.vivo.ic.crashcollector\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"UpgradeSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.vivo.upgradelibrary\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"WarnSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.vivo.warnsdk\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"VCardSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.vivo.vcard\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"ABTestSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.vivo.abtest\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"VLogSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"vivo.util.VLog\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"AccountSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.evmerel.account.base\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"DownloadSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.vivo.ic.dm\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"AnalyticsSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.vivo.analytics\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"SecuritySDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.vivo.security\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"CommonWebView\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.vivo.ic.webview\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"CommonLib\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.vivo.ic.imei\"\n        },\n        {\n          \"pkgname\": \"com.vivo.ic.jsonparser\"\n        },\n        {\n          \"pkgname\": \"com.vivo.ic.minidownload\"\n        },\n        {\n          \"pkgname\": \"com.vivo.ic.spmanager\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"SecKeySDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.vivo.seckeysdk\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"IdentifySDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.vivo.identifier\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"VivoLiveSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.vivo.live\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"KxkSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.kxk.vv\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"UnionPaySDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.vivo.unionsdk\"\n        },\n        {\n          \"pkgname\": \"com.vivo.union\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"VivoPlaySDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"pushSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.vivo.push\"\n        }\n      ],\n      \"sdktype\": \"0\"\n    },\n    {\n      \"sdkname\": \"lottie\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.airbnb.lottie\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"Arouter\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.alibaba.android.arouter\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"sohuSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.sohu\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"MGTVSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.mgtv\"\n        },\n        {\n          \"pkgname\": \"com.hunantv\"\n        },\n        {\n          \"pkgname\": \"cn.com.iresearch.mgtv\"\n        },\n        {\n          \"pkgname\": \"com.yunfan.net\"\n        },\n        {\n          \"pkgname\": \"cn.com.mma.mobile\"\n        },\n        {\n          \"pkgname\": \"com.mgmi\"\n        },\n        {\n          \"pkgname\": \"mgadplus.com\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"LeLinkSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.hpplay\"\n        },\n        {\n          \"pkgname\": \"com.dd.plist\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"YYSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.yy\"\n        },\n        {\n          \"pkgname\": \"com.duowan.mobile\"\n        },\n        {\n          \"pkgname\": \"com.medialib.video\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"OKHttp3\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"okhttp3\"\n        },\n        {\n          \"pkgname\": \"okio\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"LuBanSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"top.zibin.luban\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"ImageLoader\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.imageloader.core\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"AspectJ\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"org.aspectj\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"WechatOpenSDK\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.tencent.mm.opensdk\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"Glide\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.bumptech.glide\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"Reactive\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"io.reactivex.android\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"EventBus\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"org.greenrobot.eventbus\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"MMKV\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.tencent.mmkv\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"Retrofit\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"retrofit2.converter.gson\"\n        },\n        {\n          \"pkgname\": \"retrofit2.adapter.rxjava2\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"UltraViewPager\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.tmall.ultraviewpager\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    },\n    {\n      \"sdkname\": \"stickyheadersrecyclerview\",\n      \"pkgname_list\": [\n        {\n          \"pkgname\": \"com.timehop.stickyheadersrecyclerview\"\n        }\n      ],\n      \"sdktype\": \"1\"\n    }\n  ]\n}");
                        // Defaults for the foreground-use interval and page threshold when nothing
                        // has been fetched.
                        int storeForeUseInterval = PreferenceHelper.getInstance().getInt("vivo_crashsdk_store_fore_use_interval", 180);
                        int storeForeUsePages = PreferenceHelper.getInstance().getInt("vivo_crashsdk_store_fore_use_pages", 5);
                        // The built-in JSON default for the stack rules, parsed by
                        // CrashUtils.parseStackCalRules below.
                        String stackCalRules = PreferenceHelper.getInstance().getString("vivo_crashsdk_stack_cal_rules",
                                "[{\"groupNumOfReplace\":0,\"minLineOfMerge\":-1,\"maxLineOfReplace\":-1,\"reg\":\"[ \\\\t\\\\f\\\\r]|\\\\d+|\\\\b\\\\d+\\\\b|[\\/;\uff1b\\\\':\\\\\\\"]\",\"replace\":\"\",\"id\":\"2\",\"priority\":1000},{\"groupNumOfReplace\":0,\"minLineOfMerge\":-1,\"maxLineOfReplace\":-1,\"reg\":\"at(\\\\s+)|\\\\(.*:[0-9]+\\\\)|(0x\\\\w+)|-[\\\\w-]*==|~~([\\\\w-]*)==|\\\\b\\\\d+(G?)(M?)(K?)B|\\\\+\\\\d+|\\\\s?\\\\{.*\\\\}\\\\s?|\\\\s?<.*>\\\\s?|\\\\s?\\\\[.*\\\\]\\\\s?|[@#].*\\\\s?|#[0-9]+\\\\s?pc\\\\s?[0-9a-f]+|-.*==|~~(.*)==|\\\\s?[(]offset.*[)]\\\\s?|\\\\s?[(]BuildId.*[)]\\\\s?\",\"replace\":\"\",\"id\":\"1\",\"priority\":0}]");
                        // report counters restart on a new day
                        if (lastLaunchDay != today) {
                            PreferenceHelper.getInstance().putInt("vivo_crashsdk_background_reportTimes", 0);
                            PreferenceHelper.getInstance().putInt("vivo_crashsdk_foreground_reportTimes", 0);
                        }
                        // Updated on every run, so the next day comparison is made against this
                        // launch.
                        PreferenceHelper.getInstance().putLong("vivo_crashsdk_launchTime", System.currentTimeMillis());
                        PreferenceHelper.getInstance().commit();
                        // Builds the in-memory config from the cached or default values; the
                        // foreground-use fields and stack rules are set after normalize is called.
                        ReportConfig config = new ReportConfig(foregroundMaxTimes, backMaxTimes, dealyTime, hotStartInterval, hotStartEnable, anrCatchEnable);
                        config.setHprofEnable(hprofEnable);
                        config.setSdkList(CrashUtils.parseSdkList(sdkList));
                        config.normalize();
                        config.setStoreForeUseInterval(storeForeUseInterval);
                        config.setStoreForeUsePages(storeForeUsePages);
                        config.setStackCalRules(CrashUtils.parseStackCalRules(stackCalRules));
                        // The same config object goes to both the record store and
                        // ReportConfigManager.
                        CrashRecordStore.getInstance().setReportConfig(config);
                        ReportConfigManager.getInstance().update(config);
                    }
                    break;
                case CHECK_IS_SAVED:
                    // Only runs when init was given recrashEnable; the result is only logged.
                    if(mRecrashEnbaled) {
                        boolean isSave = SaveStateChecker.isSaveSucceed();
                        CrashLogger.info(TAG, "isSaveSucceed: " + isSave);
                    }
                    break;
                case LOAD_LIBRARY:
                    // With a crash strategy and callback set, the listener calls
                    // CrashUtils.getExtraParams with "NE" on a native crash and ignores its
                    // result; otherwise no listener is passed. The strategy is read when this task
                    // runs, so addCrashStrategy has to come before that point to count.
                    NativeCrashHandler nativeCrashHandler =new NativeCrashHandler();
                    if (getCrashStrategy() != null && getCrashStrategy().getOnCrashCallBack() != null) {
                        nativeCrashHandler.registerForNativeCrash(mContext, new OnNeListener() {
                            @Override
                            public void onNativeCrash(String fileStr) {
                                CrashUtils.getExtraParams("NE", "");
                            }
                        });
                    } else {
                        nativeCrashHandler.registerForNativeCrash(mContext, null);
                    }
                    break;
                case DEAL_HOT_START:
                    // Posted by dealHotStart. A record goes out only when a page was created in
                    // this process or the launch is already type 1; startWay 2 marks a hot start,
                    // and the shared mLaunchInfo is reused with a fresh launch time.
                    if (mIsEnterPage || mLaunchInfo.launchType == 1) {
                        mLaunchInfo.startWay = 2;
                        mLaunchInfo.launchTime = System.currentTimeMillis();
                        mLaunchInfo.rpkPkgName = CrashUtils.getRpkPkgName();
                        mSendHelper.sendLaunchInfo(mLaunchInfo);
                    }
                    break;
                case DEAL_ACTIVITY_CREATED:
                    // Saves 1 or -1 so the next process's dealLaunchInfo can classify this launch;
                    // onActivityCreated sets mIsEnterPage just before posting, so this is normally
                    // 1.
                    PreferenceHelper.getInstance().saveInt("vivo_crashsdk_last_launch_type", mIsEnterPage ? 1 : -1);
                    CollectorInfo info = initCacheInfo();
                    // Fills in the launch and crash type only while the cached info is still
                    // unclassified (-1), so a second pass leaves earlier values alone.
                    if (info != null && info.launchType == -1) {
                        info.launchType = 1;
                        info.crashType = mIsEnterPage ? 1 : 2;
                    }
                    break;
                case DEAL_DELAY_TASK:
                    CrashLogger.info(TAG, "send delay task");
                    // A base of 0 or less falls back to 15, which also keeps the nextInt bound
                    // positive.
                    int baseTime = PreferenceHelper.getInstance().getInt("vivo_crashsdk_request_dealy_base_time", 15);
                    if (baseTime <= 0) {
                        baseTime = 15;
                    }
                    long delayTime = 0;
                    Random random = new Random();
                    // Random delay in whole seconds below base times 60, in milliseconds; base 15
                    // gives nextInt(900), so at most 899000 ms.
                    delayTime = random.nextInt(baseTime * 60) * 1000L;
                    // Schedule relative to now: LOAD_ANR at 4 s, SEND_INFO at 3 s plus d, SEND_ANR
                    // at 5 s plus d, config request at mRequestDelayTime plus 3 s plus d. With d =
                    // 60000 and no request delay that is 4 s, 63 s, 65 s and 63 s; LOAD_ANR always
                    // comes before SEND_ANR because 4 s is below 5 s plus any d.
                    mSendHandler.sendEmptyMessageDelayed(LOAD_ANR, 4000L);
                    CrashLogger.info(TAG, "get report times will excute after " + delayTime);
                    mSendHandler.sendEmptyMessageDelayed(REQUEST_REPORT_MAXTIMES, mRequestDelayTime + 3000L + delayTime);
                    mSendHandler.sendEmptyMessageDelayed(SEND_INFO, 3000L + delayTime);
                    mSendHandler.sendEmptyMessageDelayed(SEND_ANR, delayTime + 5000L);
                    break;
                case DEAL_FOREGROUND_TASK:
                    // Posted on the first activity creation, after init queued DEAL_DELAY_TASK, so
                    // the delayed messages checked here already exist. Each task still pending is
                    // pulled forward: config request to mRequestDelayTime, SEND_INFO at once,
                    // SEND_ANR to 5 s; tasks that already ran are not repeated.
                    if (mSendHandler.hasMessages(REQUEST_REPORT_MAXTIMES)) {
                        mSendHandler.removeMessages(REQUEST_REPORT_MAXTIMES);
                        CrashLogger.info(TAG, "foreground send REQUEST_REPORT_MAXTIMES");
                        mSendHandler.sendEmptyMessageDelayed(REQUEST_REPORT_MAXTIMES, mRequestDelayTime);
                    }
                    if (mSendHandler.hasMessages(SEND_INFO)) {
                        mSendHandler.removeMessages(SEND_INFO);
                        CrashLogger.info(TAG, "foreground send SEND_INFO");
                        mSendHandler.sendEmptyMessage(SEND_INFO);
                    }
                    if (mSendHandler.hasMessages(SEND_ANR)) {
                        mSendHandler.removeMessages(SEND_ANR);
                        CrashLogger.info(TAG, "foreground send SEND_ANR");
                        mSendHandler.sendEmptyMessageDelayed(SEND_ANR, 5000L);
                    }
                    // Record cleanup and the saved-state check are scheduled on every foreground
                    // task, whether or not anything was pulled forward.
                    CrashLogger.info(TAG, "foreground send SNED_CRASH_LOG_FILE");
                    mSendHandler.sendEmptyMessageDelayed(SNED_CRASH_LOG_FILE, 5000L);
                    CrashLogger.info(TAG, "foreground send CHECK_IS_SAVED");
                    mSendHandler.sendEmptyMessageDelayed(CHECK_IS_SAVED, 8000L);
                    break;
                case UPDATE_LOCAL_LAUNCH_INFO_FOR_RPK:
                    // Posted by setInitParam so the helper rereads the launch info after the init
                    // parameters change.
                    if (mCollectorInfoHelper != null) {
                        mCollectorInfoHelper.refreshInfo();
                    }
                    break;
                case DEAL_ACTIVITY_RESUME:
                    CrashLogger.info(TAG, "updateCurrentLauncherInfo when resume");
                    // Reached only 5 s after the last scene change, because onActivityResumed
                    // removes and reposts this message each time the path changes.
                    AnrLoader.updateLaunchInfo();
                    break;
                case SNED_CRASH_LOG_FILE:
                      // Drops the stored records of both types, "NE" first and then "JE".
                      CrashRecordStore.getInstance().removeRecords("NE");
                      CrashRecordStore.getInstance().removeRecords("JE");
                    break;
                case PROCESS_NAME_INIT:
                    // First task queued by init, so the process name is set on mLaunchInfo before
                    // the tasks after it run.
                    initProcessName();
                    break;
                case DEAL_LAUNCH_INFO:
                    // Queued after INIT_REPORT_MAXTIMES, so the foreground limit it trims to comes
                    // from the cached config.
                    dealLaunchInfo();
                    break;
            }
        }
    }

    private static final String TAG = "CrashCollector ";
    private static final boolean IS_ENABLED = true;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CrashCollector sInstance;
    private Application mContext;
    private String mProcessName;
    /**
     * Stays null only if the thread's looper was null; init then returns before wiring anything.
     */
    private SendHandler mSendHandler;
    /**
     * Created on the first sendStoreForeUseTime call, not in the constructor.
     */
    private Handler mFaultHandler;
    private CrashSendHelper mSendHelper;
    private CollectorInfoHelper mCollectorInfoHelper;
    private boolean mIsDebugMode = false;
    private boolean mRecrashEnbaled = false;
    /**
     * Raw set of cache paths; duplicates collapse and it stays null until the first non-empty add.
     */
    private HashSet mCachePath;
    private AnrLoader mAnrLoader;
    private boolean mEnableReportOversea = false;
    private AnrMonitor mAnrMonitor;
    private OverseaState mOverSeaStateForOtherPhone;
    private boolean mIsEncrypt;
    public InitParam mInitParam;

    /**
     * Set once init gets past its argument checks; from then on, later init calls are refused.
     */
    private volatile boolean mIsInit;
    /**
     * Set in onActivityStopped when no activity is started, cleared in onActivityPaused and by
     * dealHotStart; FaultRateHandler reads it on its own thread.
     */
    private boolean mIsBackground = false;
    /**
     * Makes sure DEAL_ACTIVITY_CREATED and DEAL_FOREGROUND_TASK are posted only for the first
     * activity created in the process.
     */
    private boolean mIsExitForegroundStart;
    private boolean mIsEnterPage;
    /**
     * Single launch record created by initCacheInfo and then changed in place by both the main
     * thread and the handler thread.
     */
    private CollectorInfo mLaunchInfo;
    /**
     * Extra milliseconds before the config request; read when DEAL_DELAY_TASK or
     * DEAL_FOREGROUND_TASK schedules it.
     */
    private long mRequestDelayTime = 0;
    private CrashStrategy mCrashStrategy;
    private IUserConfig mIUserConfig;
    /**
     * Starts counted since the last type 2 use-time report; set back to 0 when the page threshold
     * is reached.
     */
    private int mHasStartedActivitySize = 0;
    /**
     * Wall-clock time of the last switch to background, compared with the hot start interval on
     * resume.
     */
    private long mSwitchToBackTime;
    /**
     * False until the first onActivityStarted, which arms the first foreground window.
     */
    private boolean mHasActivityStart;


    /**
     * Logs whether the saved state check succeeded
     */
    public static final int CHECK_IS_SAVED = 1004;
    private static final int SEND_ANR = 1005;
    /**
     * Schedules the delayed ANR load, config request and report tasks
     */
    private static final int DEAL_DELAY_TASK = 1019;
    /**
     * Started minus stopped activities; reaching 0 or below means the app went to the background.
     */
    private int mActivityCount;

    /**
     * Message codes; all values are distinct, and every one except STORE_FORE_USE_TIME is handled
     * by SendHandler.
     */
    private static final int SEND_INFO = 1001;
    private static final int REQUEST_REPORT_MAXTIMES = 1016;
    private static final int INIT_REPORT_MAXTIMES = 1012;
    private static final int DEAL_ACTIVITY_RESUME = 1022;
    public static final int DEAL_ACTIVITY_CREATED = 1014;
    private static final int DEAL_HOT_START = 1017;
    private static final int DEAL_FOREGROUND_TASK = 1020;

    private static final int DEAL_LAUNCH_INFO = 1013;
    private static final int LOAD_ANR = 1003;
    public static final int LOAD_LIBRARY = 1015;

    private static final int UPDATE_LOCAL_LAUNCH_INFO_FOR_RPK = 1021;
    private static final int PROCESS_NAME_INIT = 1024;
    /**
     * The only code handled by FaultRateHandler.
     */
    private static final int STORE_FORE_USE_TIME = 1025;
    private static final int SNED_CRASH_LOG_FILE = 1023;

    private boolean isSendLog;
    private CrashListener mCrashListener;
    private Identifer mIdentifier;
    /**
     * Generated once per class load, so once per process; with hyphens removed it is 32 hex
     * characters and ties the launch record to the fault-rate events.
     */
    private static String UUID = java.util.UUID.randomUUID().toString().replaceAll("-", "");

    /**
     * Created minus destroyed activities, never below 0; isForeground reads it.
     */
    private int mPageNumber;
    /**
     * Holds the simple names of the last 5 resumed activities; created on the first resume.
     */
    private ActivityQueue mActivityQueue;
    /**
     * Text form of the activity queue, added to crash JSON and fault reports.
     */
    private String mCurrentScene;
    /**
     * Monotonic start of the current foreground window from SystemClock.elapsedRealtime, so clock
     * changes do not skew measured use time.
     */
    private long mAppForeStartTime;
    /**
     * Wall-clock start of the same window; faultRateReport subtracts it to give currentUseTime.
     */
    private long mAppForeStartCurrentTime;

    /**
     * The thread starts before getLooper, which waits until the looper exists; if it is still
     * null, mSendHandler stays null.
     */
    private CrashCollector() {
        if(mSendHandler == null) {
            HandlerThread handlerThread =  new HandlerThread("CrashCollector");
            handlerThread.setPriority(Thread.NORM_PRIORITY);
            handlerThread.start();
            Looper looper = handlerThread.getLooper();
            if(looper != null) {
                mSendHandler = new SendHandler(looper);
            }
        }
    }


    /**
     * Double-checked locking: the unlocked check skips synchronization after creation, and the
     * locked check stops two threads from building two instances.
     */
    public static CrashCollector getInstance() {
        if (sInstance == null) {
             synchronized (CrashCollector.class) {
                 if (sInstance == null) {
                     sInstance = new CrashCollector();
                 }
             }
        }
        return sInstance;
    }

    /**
     * Wires the collector once per process and queues its startup tasks; must run on the thread
     * that later drives the activity lifecycle, because the callbacks share its fields without
     * locking.
     */
    public void init(final Application context, final boolean debugMode, final boolean recrashEnable, Identifer identifier, IUserConfig userConfig) {
        CrashLogger.info(TAG, "===========init=============");
        if (mIsInit) {
            CrashLogger.error(TAG, "cannot reinit");
            return;
        }

        // A null context throws NullPointerException with this message before any state is
        // touched.
        Objects.requireNonNull(context,"context is null");
        // encryption is only available when the security classes are present
        boolean isSecurityInit;
        // Both classes must load for mIsEncrypt to be true; any Throwable, including a
        // class-loading error, leaves it false.
        try {
            Class.forName(d_2.class.getName());
            Class.forName(f_2.class.getName());
            isSecurityInit = true;
        } catch (Throwable e) {
            CrashLogger.info("CrashCollectorUtil ", "security not init!");
            isSecurityInit = false;
        }
        mIsEncrypt = isSecurityInit;
        // Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE; a debuggable app without IUserConfig
        // fails fast, and because mIsInit is still false, init can be called again.
        boolean isDebug = context.getApplicationInfo() != null &&
                (context.getApplicationInfo().flags & 2) != 0;
        if (isDebug && userConfig == null) {
            throw new RuntimeException("must init IUserConfig!");
        }
        mIsInit = true;
        // A missing identifier is replaced by a default one and logged, so getIdentifier never
        // returns null after init.
        if (identifier == null) {
            identifier = new Identifer();
            CrashLogger.error(TAG, "please addParams Identifer");
        }
        final Identifer mIdentifer = identifier;
        // Without the handler thread nothing can be scheduled, so the remaining wiring is skipped.
        if(mSendHandler == null) {
            return;
        }
        mIUserConfig = userConfig;
        mOverSeaStateForOtherPhone = new OverseaState();
        mIdentifier = mIdentifer;
        mContext =  context;
        mIsDebugMode = debugMode;
        mRecrashEnbaled = recrashEnable;
        SdkContextHolder.getInstance().init(mContext);
        //init CollectorInfo
        initCacheInfo();
        if (mCollectorInfoHelper == null) {
            mCollectorInfoHelper = new CollectorInfoHelper(mContext, mLaunchInfo);
        }
        if(mSendHelper == null) {
            mSendHelper = new CrashSendHelper(mCollectorInfoHelper);
        }
        EventReporterManager.getInstance().init(mContext, mCollectorInfoHelper);
        // Exactly one ANR path exists: the loader when the device supports it, otherwise the
        // monitor that onActivityResumed starts.
        if(DeviceInfo2.getInstance().isLoaderSupported()) {
            mAnrLoader = new AnrLoaderImpl(mSendHelper, mCollectorInfoHelper);
        } else {
            mAnrMonitor = new AnrMonitor(mContext, mCollectorInfoHelper);
        }

        // Drops any pending messages so the startup tasks below run from a clean queue in this
        // order.
        mSendHandler.removeCallbacksAndMessages(null);
        CrashLogger.info(TAG, "crash init");
        mSendHandler.sendEmptyMessage(PROCESS_NAME_INIT);
        CrashLogger.info(TAG, "send task when init");
        mSendHandler.sendEmptyMessage(LOAD_LIBRARY);
        mSendHandler.sendEmptyMessage(INIT_REPORT_MAXTIMES);
        mSendHandler.sendEmptyMessage(DEAL_LAUNCH_INFO);
        mSendHandler.sendEmptyMessage(DEAL_DELAY_TASK);
        // Registers the lifecycle callbacks after the tasks are queued, so the first
        // DEAL_ACTIVITY_CREATED lands behind them.
        watchActivities();
        if (mRecrashEnbaled) {
            CrashLogger.info(TAG, "crash enabled, so hook activity life");
            // Picks one hook per API level; the four branches cover every level (23 and below, 24
            // to 25, 26 to 27, 28 and above), so a hook is always set before install.
            int apiLevel = Build.VERSION.SDK_INT;
            if (apiLevel >= 28) { // Android 9.0 and above
                ActivityHook.hook = new HookApi28();
            } else if (apiLevel >= 26) { // Android 8.x
                ActivityHook.hook = new HookApi26();
            } else if (apiLevel == 25 || apiLevel == 24) { // Android 7.x
                ActivityHook.hook = new HookApi24();
            } else if (apiLevel <= 23) { // Android 6.0 and below
                ActivityHook.hook = new HookApi23();
            }
            // Install failures are printed and ignored, so init still completes.
            try {
                ActivityHook.install();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }

    public boolean isSendLog() {
        return isSendLog;
    }

    public boolean isEncrypt() {
        return mIsEncrypt;
    }

    /**
     * Called on every resume but acts only on the first one after a switch to background, clearing
     * the flag even when hot start is disabled. With an interval of 30, a return 45 s after going
     * to background gives 45000 ≥ 30000 and posts DEAL_HOT_START.
     */
    private void dealHotStart() {
        long currentTime = System.currentTimeMillis();
        if(mIsBackground) {
            mIsBackground = false;
            if (!ReportConfigManager.getInstance().isHotStartEnabled()) {
                return;
            }
            if (currentTime - mSwitchToBackTime >= ReportConfigManager.getInstance().getHotStartInterval() * 1000L) {
                mSendHandler.sendEmptyMessage(DEAL_HOT_START);
            }
        }
    }

    /**
     * Runs on the handler thread and turns the last background-start record from the previous
     * process into a foreground one when that process saved launch type 1, moving the stored
     * fore-use total into it and resetting the total to 0.
     */
    private void dealLaunchInfo() {
        List<CollectorInfo> backgroundList = (List) mCollectorInfoHelper.getList("vivo.backstart");
        List<CollectorInfo> foregroundList = (List) mCollectorInfoHelper.getList("vivo.foreground");
        if (backgroundList == null) {
            backgroundList = new ArrayList<>();
        }
        if (foregroundList == null) {
            foregroundList = new ArrayList<>();
        }
        // Written by DEAL_ACTIVITY_CREATED in the previous process; defaults to -1 when nothing
        // was saved.
        int lastLaunchType = PreferenceHelper.getInstance().getInt("vivo_crashsdk_last_launch_type", -1);
        if (!backgroundList.isEmpty()) {
            CollectorInfo lastLaunchInfo = backgroundList.get(backgroundList.size() - 1);
            if (lastLaunchInfo.launchType == -1) {
                lastLaunchInfo.launchType = lastLaunchType;
                if (lastLaunchType == 1) {
                    lastLaunchInfo.startWay = 1;
                    lastLaunchInfo.foreUseTime = PreferenceHelper.getInstance().getLong("vivo_crashsdk_fore_use_time", 0L);
                    PreferenceHelper.getInstance().putLong("vivo_crashsdk_fore_use_time", 0L);
                    backgroundList.remove(lastLaunchInfo);
                    foregroundList.add(lastLaunchInfo);
                }
            }
        }
        CrashLogger.info(TAG, "after foregroundList size is " + foregroundList.size() + " backStartList size is " + backgroundList.size());
        //foreground store the latest
        if(!foregroundList.isEmpty()) {
            // Keeps only the newest getForegroundLimit records; 55 records with a limit of 50 keep
            // subList(5, 55). The sublist is copied so the saved list does not depend on the
            // original.
            LaunchInfoStore.save(foregroundList.size() > ReportConfigManager.getInstance().getForegroundLimit() ?
                            new ArrayList<>(foregroundList.subList(foregroundList.size() - ReportConfigManager.getInstance().getForegroundLimit(), foregroundList.size())) : foregroundList,
                    "vivo.foreground");
        }
        mCollectorInfoHelper.saveList(backgroundList);
        // Reset so the next process sees only a value written by DEAL_ACTIVITY_CREATED in this
        // one.
        PreferenceHelper.getInstance().putInt("vivo_crashsdk_last_launch_type", -1);
        PreferenceHelper.getInstance().commit();
    }

    private void stopWatchingActivities() {
        mContext.unregisterActivityLifecycleCallbacks(mLifeCycleCallbacks);
    }


    private void watchActivities() {
        // Unregisters first so that a repeat registration does not deliver each callback twice.
        stopWatchingActivities();
        mContext.registerActivityLifecycleCallbacks(mLifeCycleCallbacks);
    }

    /**
     * Runs on the handler thread. A denied INTERNET permission check counts as an isolated process
     * and gives the package name plus ":isolated"; otherwise the name comes from
     * /proc/<pid>/cmdline, falling back to the package name if reading fails or returns null.
     */
    private void initProcessName() {
        String processName = null;
        if (mContext == null) {
            processName = "";
        } else {
            boolean isIsloated = mContext.checkPermission("android.permission.INTERNET",
                    android.os.Process.myPid(), android.os.Process.myUid()) != 0;
            if (isIsloated) {
                processName = CrashUtils.getPackageName(mContext) + ":isolated";
            } else {
                int pid = android.os.Process.myPid();
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader("/proc/"+ pid  + "/cmdline"));
                    processName = reader.readLine();
                    if (!TextUtils.isEmpty(processName)) {
                        // String.trim also strips the trailing NUL characters that end cmdline,
                        // since they sort below the space character.
                        processName = processName.trim();
                    }
                    CrashLogger.info("CrashCollectorUtil ", "processName:" + processName);
                } catch (Throwable e) {
                    CrashLogger.error("CrashCollectorUtil ", "getProcessNameError");
                    processName = null;
                } finally {
                    IoUtils.close(reader);
                }
                if (processName == null) {
                    processName = CrashUtils.getPackageName(mContext);
                }
            }
        }
        mProcessName = processName;
        // Also copies the name into the shared launch record, which initCacheInfo creates in init
        // before this task runs.
        if (mLaunchInfo != null) {
            mLaunchInfo.processName = mProcessName;
        }
    }

    /**
     * Builds the launch record once and returns the same object afterwards; returns null before
     * init has set the context.
     */
    private CollectorInfo initCacheInfo() {
        if (mContext == null) {
            return null;
        }
        if (mLaunchInfo == null) {
            mLaunchInfo = new CollectorInfo();
            mLaunchInfo.pkgName = CrashUtils.getPackageName(mContext);
            mLaunchInfo.model = DeviceInfo2.getInstance().getModel();
            String romVersion;
            // The ROM version comes from one of three system properties, chosen by entry flags,
            // each falling back to Build.DISPLAY.
            if ("yes".equals(CollectorInfoUtils.getSystemProperty("ro.vivo.net.entry", "no"))) {
                romVersion = CollectorInfoUtils.getSystemProperty("ro.build.netaccess.version", Build.DISPLAY);
            } else {
                String opEntry = CollectorInfoUtils.getSystemProperty("ro.vivo.op.entry", "no");
                if (opEntry.contains("CMCC_RW") || opEntry.equals("CMCC")) {
                    CrashLogger.debug("CurrentVersionUtil", "build_number ---ro.cmcc.test");
                    romVersion = CollectorInfoUtils.getSystemProperty("ro.vivo.op.entry.version", Build.DISPLAY);
                } else {
                    romVersion = CollectorInfoUtils.getSystemProperty("ro.build.version.bbk", Build.DISPLAY);
                    String customize = CollectorInfoUtils.getSystemProperty("ro.product.customize.bbk", "N");
                    // operator builds carry a marker after the model part
                    if (romVersion.indexOf("_") >= 0) {
                        if (customize.equals("CN-YD")) {
                            if ("PD1421".equals(CollectorInfoUtils.getSystemProperty("ro.vivo.product.model", "unknown"))) {
                                romVersion = romVersion.replaceFirst("PD1421D", "PD1421L");
                            } else {
                                romVersion = romVersion.replaceFirst("_", "-YD_");
                            }
                        } else if (customize.equals("CN-DX")) {
                            romVersion = romVersion.replaceFirst("_", "-DX_");
                        } else if (customize.equals("CN-YD-A")) {
                            romVersion = romVersion.replaceFirst("_", "-YD-A_");
                        }
                    }
                }
            }
            mLaunchInfo.rv = romVersion;
            mLaunchInfo.av = Build.VERSION.SDK_INT;
            mLaunchInfo.an = Build.VERSION.RELEASE;
            mLaunchInfo.sdkVersion = SdkVersionInfo.sdkVersion;
            int versionCode = 0;
            // Lookup failures leave versionCode 0 and versionName as the empty string.
            try {
                String packageName = mContext.getPackageName();
                versionCode = mContext.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (Exception e) {
            }
            mLaunchInfo.versionCode = versionCode;
            String versionName = "";
            try {
                String packageName = mContext.getPackageName();
                versionName = mContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (Exception e) {
            }
            mLaunchInfo.versionName = versionName;
            // -1 marks launch type and start way as not yet known; DEAL_ACTIVITY_CREATED,
            // DEAL_HOT_START and dealLaunchInfo fill them in later.
            mLaunchInfo.launchType = -1;
            mLaunchInfo.startWay = -1;
            mLaunchInfo.launchTime = System.currentTimeMillis();
            mLaunchInfo.startTimes = 1;
            mLaunchInfo.rpkPkgName = CrashUtils.getRpkPkgName();
            mLaunchInfo.deviceType = CrashUtils.getDeviceType();
            mLaunchInfo.uuid = UUID;
        }
        return mLaunchInfo;
    }

    public CollectorInfo getCacheInfo() {
        return mLaunchInfo;
    }

    /**
     * Serializes the launch record plus per-crash fields; a failed put is logged and the fields
     * added so far are kept.
     */
    public String getCacheInfoStr(String exceptionMessage, String stackMessage) {
        if (mLaunchInfo == null) {
            return "";
        }
        JSONObject jsonObject = mLaunchInfo.toJSONObject(mLaunchInfo);
        if(jsonObject == null) {
            return "";
        }
        try {
            jsonObject.put("rpkPkgName", CrashUtils.getRpkPkgName());
            jsonObject.put("extraParams", CrashUtils.getExtraParams(exceptionMessage, stackMessage));
            jsonObject.put("currentScene", mCurrentScene);
            jsonObject.put("mCrashTime", System.currentTimeMillis());
        } catch (Exception e) {
            CrashLogger.error(TAG, e.getMessage());
        }
        // With mIsEncrypt set, the JSON text is passed through d_2's b method; if that throws,
        // content still holds the plain JSON and is returned.
        if (mIsEncrypt) {
            String content = jsonObject.toString();
            try {
                content = new d_2((CrashCollector.getInstance().getContext())).b(content);
            } catch (Exception e) {
                CrashLogger.info("SecurityCipherUtil", "got JVQException ", e);
            }
            return content;
        } else {
            return jsonObject.toString();
        }
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isDebugMode() {
        return mIsDebugMode;
    }

    public boolean isForeground() {
        // Foreground means at least one created activity that is not yet destroyed.
        CrashLogger.info(TAG, "isForeground" + mPageNumber);
        return !(mPageNumber <= 0);
    }

    public boolean isBackground() {
        return mIsBackground;
    }

    public boolean isRecrashEnbaled() {
        return mRecrashEnbaled;
    }

    public String getProcessName() {
        return mProcessName;
    }

    public void setCrashListener(CrashListener listener) {
        mCrashListener = listener;
    }

    public CrashListener getCrashListener() {
        return mCrashListener;
    }

    /**
     * Empty or null paths are ignored; the set is created on first use with an initial capacity of
     * 10.
     */
    public void addCachePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (mCachePath == null) {
                mCachePath = new HashSet(10);
            }
            mCachePath.add(path);
        }
    }

    /**
     * A null or empty list is ignored; otherwise every entry is added, with duplicates collapsing.
     */
    public void addCachePath(List<String> list) {
        if (list != null && list.size() > 0) {
            if (mCachePath == null) {
                mCachePath = new HashSet(10);
            }
            mCachePath.addAll(list);
        }
    }

    public HashSet getCachePath() {
        return mCachePath;
    }


    public void addCrashStrategy(CrashStrategy crashStrategy) {

        mCrashStrategy = crashStrategy;
    }

    public CrashStrategy getCrashStrategy() {
        return mCrashStrategy;
    }

    public void setEnableReportOversea(boolean enable) {
        mEnableReportOversea = enable;
    }

    public boolean getEnableReportOversea() {
        return mEnableReportOversea;
    }

    /**
     * Stores 1 for overseas and 2 otherwise, creating the holder if setIsOverSeaForOtherPhone runs
     * before init.
     */
    public void setIsOverSeaForOtherPhone(boolean isOverSea) {
        if(mOverSeaStateForOtherPhone == null) {
            mOverSeaStateForOtherPhone = new OverseaState();
        }
        mOverSeaStateForOtherPhone.setState(isOverSea ? 1 : 2);
    }

    public OverseaState getOverSeaState() {
        if(mOverSeaStateForOtherPhone == null) {
            mOverSeaStateForOtherPhone = new OverseaState();
        }
        return mOverSeaStateForOtherPhone;
    }

    public Handler getSendHandler() {
        return mSendHandler;
    }

    /**
     * Negative values are clamped to 0; only scheduling done after this call uses the new value.
     */
    public void setRequestDelayTime(long requestDelayTime) {
        mRequestDelayTime = requestDelayTime >= 0 ? requestDelayTime : 0;
    }

    public IUserConfig getIUserConfig() {
        return mIUserConfig;
    }

    public void setSendLog(boolean sendLog) {
        isSendLog = sendLog;
    }

    public String getCurrentScene(){
        return mCurrentScene;
    }

    /**
     * Needs a prior init. A null param, or one whose rpk package name and extra params are both
     * null, is ignored; otherwise it is kept and the launch info is refreshed on the handler
     * thread.
     */
    public void setInitParam(InitParam initParam) {
        if(!mIsInit) {
            CrashLogger.error(TAG, "please call init First");
            return;
        }
        if(initParam == null) {
            CrashLogger.info(TAG, "your initParam is null!");
            return;
        }
        if(initParam.getRpkPkgNameInter() == null && initParam.getInitExtraParams() == null) {
            return;
        }
        CrashLogger.info(TAG, "set initParam");
        mInitParam = initParam;
        mSendHandler.sendEmptyMessage(UPDATE_LOCAL_LAUNCH_INFO_FOR_RPK);
    }

    /***
     * Starts the ANR monitor, which exists only where the ANR loader is not supported.
     */
    private void monitorAnrForOtherPhone() {
        if (mAnrMonitor != null) {
            CrashLogger.info(TAG, "anr monitor prepare started!");
            mAnrMonitor.start();
        }
    }

    /**
     * Lifecycle callbacks run on the main thread; they only update counters and post work, leaving
     * disk and network work to the handler threads.
     */
    private final Application.ActivityLifecycleCallbacks mLifeCycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Counts pages for isForeground; mIsEnterPage is set before posting so
            // DEAL_ACTIVITY_CREATED sees it as true.
            mPageNumber++;
            CrashLogger.info(TAG,"onActivityCreated page number ++ " + mPageNumber);
            mIsEnterPage = true;
            if(!mIsExitForegroundStart) {
                mIsExitForegroundStart = true;
                CrashLogger.info(TAG,"send DEAL_ACTIVITY_CREATED");
                mSendHandler.sendEmptyMessage(DEAL_ACTIVITY_CREATED);
                mSendHandler.sendEmptyMessage(DEAL_FOREGROUND_TASK);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            CrashLogger.info(TAG,"onActivityDestroyed " + mPageNumber);
            // The guard keeps the count at 0 or above when destroy callbacks outnumber the creates
            // seen after registration.
            if(mPageNumber > 0) {
                mPageNumber--;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared on pause; onActivityStopped, which follows pause, sets it again when the
            // last activity stops, so on return it is still true for onActivityStarted and
            // dealHotStart.
            mIsBackground = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // A null activity is recorded as an empty name; the scene text changes only when the
            // last-five path actually differs.
            String activityName = activity != null ? activity.getClass().getSimpleName() : "";
            if(mActivityQueue == null) {
                mActivityQueue = new ActivityQueue(5);
            }
            mActivityQueue.add(activityName);
            String currentActivityPath = mActivityQueue.toString();
            if (!TextUtils.isEmpty(currentActivityPath) && !currentActivityPath.equals(mCurrentScene)) {
                mCurrentScene = currentActivityPath;
                if(mSendHandler != null && mSendHandler.hasMessages(DEAL_ACTIVITY_RESUME)) {
                    mSendHandler.removeMessages(DEAL_ACTIVITY_RESUME);
                }
                // Debounces the launch-info update: any pending one is removed, so it runs 5 s
                // after the last scene change.
                mSendHandler.sendEmptyMessageDelayed(DEAL_ACTIVITY_RESUME, 5000L);
            }
            monitorAnrForOtherPhone();
            dealHotStart();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Every pagesThreshold starts, a type 2 report with the measured time goes out at once
            // and the window restarts; with a threshold of 5, the fifth start triggers it and the
            // counter returns to 0.
            mActivityCount++;
            mHasStartedActivitySize++;
            if(mHasStartedActivitySize >= ReportConfigManager.getInstance().getPagesThreshold()) {
                sendStoreForeUseTime(2, 0, true, true);
                mHasStartedActivitySize = 0;
            }
            // The first start in the process, or any start after the app went to background, arms
            // a fresh window timer and resets the start times without reporting.
            if(mIsBackground || !mHasActivityStart) {
                if(!mHasActivityStart) {
                    mHasActivityStart = true;
                }
                sendStoreForeUseTime(1, ReportConfigManager.getInstance().getForeUseTimeLimit(), false, true);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Reaching 0 started activities marks the background state and stops the ANR monitor.
            mActivityCount--;
            if (mActivityCount <= 0) {
                mIsBackground = true;
                if(mAnrMonitor != null) {
                    mAnrMonitor.stop();
                }
            }
            // Records the switch time for dealHotStart and sends a type 3 report of the elapsed
            // foreground time, which also resets the start times.
            if (mIsBackground) {
                mSwitchToBackTime = System.currentTimeMillis();
                sendStoreForeUseTime(3, 0, true, true);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    public Application.ActivityLifecycleCallbacks getLifeCycleCallbacks() {
        return mLifeCycleCallbacks;
    }

    public boolean getIsEnterPage() {
        return mIsEnterPage;
    }

    /**
     * Sends event 41 with the window's monotonic and wall-clock bounds and the current path;
     * currentUseTime is the wall-clock difference, for example a start of 1000 and an end of 61000
     * give 60000.
     */
    private void faultRateReport(long elapsedEndTime, long currentEndTime, long elapsedUseTime, int calType){
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", UUID);
        params.put("elapsedStartTime", String.valueOf(mAppForeStartTime));
        params.put("elapsedEndTime", String.valueOf(elapsedEndTime));
        params.put("currentStartTime", String.valueOf(mAppForeStartCurrentTime));
        params.put("currentEndTime", String.valueOf(currentEndTime));
        params.put("calTimeType", String.valueOf(calType));
        params.put("elapsedUseTime", String.valueOf(elapsedUseTime));
        params.put("currentUseTime", String.valueOf(currentEndTime - mAppForeStartCurrentTime));
        params.put("currentActivityPath", mCurrentScene);
        if(mSendHelper != null) {
            mSendHelper.reportEvent(41, params);
        }
    }

    /**
     * Removes every pending STORE_FORE_USE_TIME, so at most the message posted next is pending.
     */
    private void cancelFaultMsg(){
        if(mFaultHandler != null && mFaultHandler.hasMessages(STORE_FORE_USE_TIME)) {
            mFaultHandler.removeMessages(STORE_FORE_USE_TIME);
        }
    }

    /**
     * Guard against a nested or concurrent call while a calculation is in progress; such a call is
     * reported as event 42 and skipped.
     */
    private AtomicBoolean mIsRepeatCalFore = new AtomicBoolean(false);

    /**
     * Computes the use time, optionally reports it, optionally starts a new window and replaces
     * any pending STORE_FORE_USE_TIME with one due after shouldUseTime seconds.
     */
    private void sendStoreForeUseTime(int calType,long shouldUseTime,  boolean shouldFaultReport, boolean resetValue) {
        if(mIsRepeatCalFore.get()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("calTimeType", String.valueOf(calType));
            mSendHelper.reportEvent(42, params);
            return;
        }
        mIsRepeatCalFore.set(true);
        long currentTime = System.currentTimeMillis();
        long elapsedTime =  SystemClock.elapsedRealtime();
        //type 1 not real
        long realUseTime = calType == 1 ? ReportConfigManager.getInstance().getForeUseTimeLimit() * 1000 :
                (elapsedTime - mAppForeStartTime);
        if(shouldFaultReport) {
            // Reported before the reset below, so the event describes the window that just ended.
            faultRateReport(elapsedTime, currentTime, realUseTime, calType);
        }
        // The fault thread is started on first use; if its looper is null, no message is posted
        // and the guard is still cleared.
        if(mFaultHandler == null) {
            HandlerThread handlerThread =  new HandlerThread("CrashFaultRateHandler");
            handlerThread.setPriority(Thread.NORM_PRIORITY);
            handlerThread.start();
            Looper looper = handlerThread.getLooper();
            if(looper != null) {
                mFaultHandler = new FaultRateHandler(looper);
            }
        }
        // Starts a new window now; the time already computed in realUseTime still belongs to the
        // old one.
        if(resetValue) {
            mAppForeStartTime = SystemClock.elapsedRealtime();
            mAppForeStartCurrentTime = System.currentTimeMillis();
        }

        if(mFaultHandler != null) {
            cancelFaultMsg();
            Message message= Message.obtain();
            message.what = STORE_FORE_USE_TIME;
            message.arg1 = calType;
            message.obj = realUseTime;
            // Type 1 calls pass the limit here, so the handler receives type 1 after a whole
            // window; types 2 and 3 pass 0 and are handled at once.
            mFaultHandler.sendMessageDelayed(message,shouldUseTime * 1000L);
        }
        mIsRepeatCalFore.set(false);
    }

    public Identifer getIdentifier(){
        return mIdentifier;
    }

    public InitParam getInitParam(){
        return mInitParam;
    }
}
