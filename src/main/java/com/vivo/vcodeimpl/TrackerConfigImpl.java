/*
 * Holds the SDK's process-wide settings and runs its startup sequence. init first decides how the
 * current process is treated (an MMKV-backed main-process record when memory optimisation is on,
 * otherwise SystemUtil.checkProcess), then fetches config and starts the managers in a fixed
 * order, logging how long each stage takes. initByComponent registers further modules through
 * EventRouter after validating them and skipping ones ModuleIdManager already lists. The remaining
 * methods are getters and setters for volatile flags that TrackerImpl reads on every lifecycle
 * callback, plus a static instance that the constructor sets and other classes reach through
 * getInstance.
 */
package com.vivo.vcodeimpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.tencent.mmkv.MMKV;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.interf.ITrackerConfig;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.TraceUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.ModuleUtil;
import com.vivo.vcodeimpl.status.AieStatusManager;
import com.vivo.vcodeimpl.config.ConfigImmediate;
import com.vivo.vcodeimpl.config.storage.ModuleSpManager;
import com.vivo.vcodeimpl.core.EventRouter;
import com.vivo.vcodeimpl.date.DayChangeManager;
import com.vivo.vcodeimpl.event.alert.FuseManager;
import com.vivo.vcodeimpl.event.launch.FirstLaunchConfigListener;
import com.vivo.vcodeimpl.event.launch.FirstLaunchManager;
import com.vivo.vcodeimpl.event.exception.VCodeUncaughtExceptionHandler;
import quality.QualityManager;
import com.vivo.vcodeimpl.event.session.duration.DurationEvent;
import com.vivo.vcodeimpl.identifier.IdentifierManager;
import com.vivo.vcodeimpl.security.SecUtils;
import com.vivo.vcodeimpl.test.SdkTestReceiver;

import java.util.ArrayList;
import java.util.Map;

/**
 * vcode幕后操作类
 */
@Keep
public final class TrackerConfigImpl implements ITrackerConfig {
    private final static String TAG = RuleUtil.genTag(TrackerConfigImpl.class);
    /**
     * Collection is on by default; isActivityDurationAutoStatEnabled also requires this flag, so
     * turning it off disables automatic duration stats too.
     */
    private volatile boolean mTrackerEnabled = true;
    /**
     * Both power flags are written only by setPowerModule, from bit 1 (power saving) and bit 0
     * (screen) of its argument.
     */
    private volatile boolean mPowerSavingEnabled = false;
    private volatile boolean mScreenEnabled = false;
    /**
     * 是否对当前界面的停留时长对自动进行统计,默认为false，如果开启
     * 则会独立于onPause/onResume周期由SDK自行进行时长埋点统计.
     */
    private volatile boolean mActivityDurationAutoStat = false;
    /**
     * 会话的持续时长,默认为30秒，用于事件归属会话超时的规则使用
     */
    private long mSessionTimeoutMillis = 30 * 1000L;
    /**
     * Assigned by the constructor, so getInstance returns null until one instance exists, and the
     * most recently constructed instance replaces any earlier one.
     */
    @SuppressLint("StaticFieldLeak")
    private static TrackerConfigImpl sInstance;
    private final Context mContext;
    private final String mModuleId;
    private ArrayList<String> mFirstLaunchEvent;
    private final FirstLaunchConfigListener mFirstLaunchConfigListener;

    /**
     * The steps run in a fixed order. Config is fetched and the uncaught-exception handler
     * installed before module ids are loaded, and EventRouter is started before the duration,
     * quality and AIE-status components.
     */
    @Override
    public void init(long aieMcs, long uploadMcs, Context context) {
        final String tag = TAG;
        TraceUtil.begin(tag, "init");
        final long start = System.currentTimeMillis();
        // Under memory optimisation, MMKV is initialised first because ModuleSpManager reads the
        // stored main-process name. The first process to arrive records its own name as the main
        // process.
        if (SystemUtil.isMemoryOptimization(context)) {
            MMKV.initialize(context);
            MMKV.o();
            //判断之前是否处于内存优化期间然后修改mainProcess值并修改存储
            String mainProcess = ModuleSpManager.getInstance().getMainProcess(context);
            if (TextUtils.isEmpty(mainProcess)) {
                ModuleSpManager.getInstance().saveMainProcess(context, SystemUtil.getProcessName(context));
                SystemUtil.setUseOriginal(true);
            } else if (mainProcess.equals(SystemUtil.getProcessName(context))) {
                // A stored name that matches this process also sets the flag. Any other process
                // leaves it unchanged.
                SystemUtil.setUseOriginal(true);
            }
        } else {
            SystemUtil.checkProcess(context);
        }
        //第一步进行进行配置拉取
        com.vivo.vcodeimpl.config.ConfigFetcher.getInstance().fetch(context, true);
        //第二步初始化未捕捉异常处理
        VCodeUncaughtExceptionHandler.getInstance().init();
        // step1 is taken after the config fetch and handler setup, so the "moduleId init cost" log
        // measures only ModuleIdManager.init.
        final long step1 = System.currentTimeMillis();

        // initByComponent later reads the module ids loaded here to skip modules that are already
        // registered.
        com.vivo.vcodeimpl.core.ModuleIdManager.init();
        final long step1b = System.currentTimeMillis();
        LogUtil.i(tag, "moduleId init cost = " + (step1b - step1));

        FuseManager.getInstance().init();
        DayChangeManager.getInstance().init();
        SecUtils.init();
        IdentifierManager.getInstance().init(context);
        com.vivo.vcodeimpl.util.CommonParamsProvider.init(aieMcs, uploadMcs);
        SdkTestReceiver.registerTestReceiver(context);

        // The "core init cost" interval brackets only EventRouter.start.
        final long step2 = System.currentTimeMillis();
        EventRouter.getInstance().start();
        final long step2b = System.currentTimeMillis();
        LogUtil.i(tag,"core init cost = " + (step2b - step2));

        DurationEvent.getInstance().init();
        QualityManager.getInstance().init();
        //第四步初始化aie透传状态管理类
        AieStatusManager.getInstance().start();

        // The total runs from the start of init to this point, so registering the immediate-fetch
        // receiver is not included.
        final long eachCost = System.currentTimeMillis();

        LogUtil.i(tag, "init cost = " + (eachCost - start));
        //注册立即拉取广播
        ConfigImmediate.getInstance().registerImmediateReceiver(context);
        TraceUtil.end(tag, "init");
    }

    /**
     * The module is dropped, with only a log, when it is null, its id fails
     * RuleUtil.isLegalModuleId, its version code is empty, its type is 2, or its id is already
     * registered. Only a module that passes every check reaches EventRouter.initModule.
     */
    @Override
    public void initByComponent(ModuleInfo moduleInfo) {
        if (moduleInfo == null || !RuleUtil.isLegalModuleId(moduleInfo.getModuleId())
                || TextUtils.isEmpty(moduleInfo.getVersionCode())) {
            LogUtil.e(TAG, "VCode core init module error! moduleInfo invalid!");
            return;
        }
        // 类型2为无网络模块
        if (moduleInfo.getType() == 2) {
            LogUtil.e(TAG, "vcode sdk not support no-net sdk yet!");
            return;
        }
        // A null id collection counts as "nothing registered", so the module goes on to
        // EventRouter.
        if (com.vivo.vcodeimpl.core.ModuleIdManager.getModuleIds() != null &&
                com.vivo.vcodeimpl.core.ModuleIdManager.getModuleIds().contains(moduleInfo.getModuleId())) {
            LogUtil.i(TAG, "module " + moduleInfo.getModuleId() + " has init before!");
            return;
        }
        EventRouter.getInstance().initModule(moduleInfo);
    }

    public static TrackerConfigImpl getInstance() {
        return sInstance;
    }

    /**
     * The module id is resolved from the context once, at construction. The first-launch listener
     * is the FirstLaunchManager singleton.
     */
    public TrackerConfigImpl(final Context context) {
        sInstance = this;
        mContext = context;
        mModuleId = ModuleUtil.getMyModuleId(context);
        mFirstLaunchConfigListener = FirstLaunchManager.getInstance();
    }

    /**
     * Returns whether the bit at the given position is set. For example, hex 2 (binary 10) gives
     * 2>>0=2, 2%2=0, false for position 0, and 2>>1=1, 1%2=1, true for position 1. A negative hex
     * always yields false, because Java's % keeps the sign and the result is 0 or -1.
     */
    private boolean result(int hex, int binLeftShiftCount) {
        return (hex >> binLeftShiftCount) % 2 == 1;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public ArrayList<String> getFirstLaunchEvent() {
        return mFirstLaunchEvent;
    }

    public String getModuleId() {
        return mModuleId;
    }

    @Override
    public long getSessionTimeoutMillis() {
        return mSessionTimeoutMillis;
    }

    /**
     * 判断是否对当前Activity的时长进行自动化统计，默认是关闭
     *
     * @return true 已开启自动化统计且SDK采集功能未关闭
     */
    @Override
    public boolean isActivityDurationAutoStatEnabled() {
        return mActivityDurationAutoStat && mTrackerEnabled;
    }

    @Override
    public boolean isFused() {
        return FuseManager.getInstance().isFusing();
    }

    @Override
    public boolean isPowerSavingEnabled() {
        if (mPowerSavingEnabled) {
            LogUtil.d(TAG, "isPowerSavingEnabled:true");
        }
        return mPowerSavingEnabled;
    }

    @Override
    public boolean isScreenEnabled() {
        if (mScreenEnabled) {
            LogUtil.d(TAG, "mScreenEnabled:true");
        }
        return mScreenEnabled;
    }

    /**
     * 用于判断是否关闭SDK采集功能
     *
     * @return true 不关闭
     */
    @Override
    public boolean isTrackerEnabled() {
        if (!mTrackerEnabled) {
            LogUtil.d(TAG, "isTrackerEnabled:false");
        }
        return mTrackerEnabled;
    }

    /**
     * 用于控制当前界面的时长自动化统计按钮<br/>
     */
    @Override
    public void setActivityDurationAutoStat(boolean enable) {
        mActivityDurationAutoStat = enable;
    }

    /**
     * 设置首次上报事件(点/域)<br/>
     */
    @Override
    public void setFirstLaunchEvent(ArrayList<String> firstLaunchEvent) {
        // A null or empty list is ignored and any previously stored list is kept.
        if (firstLaunchEvent == null || firstLaunchEvent.size() <= 0) {
            LogUtil.w(TAG, "setFirstLaunchEvent invalid params");
            return;
        }
        // The listener is told before the field is updated, and the caller's list object itself is
        // stored.
        if (mFirstLaunchConfigListener != null) {
            mFirstLaunchConfigListener.onFirstLaunchEvents(firstLaunchEvent);
        }
        mFirstLaunchEvent = firstLaunchEvent;
    }

    @Override
    public void setIdentifier(Map<String, Integer> identifier) {
        SystemUtil.setIdentifier(identifier);
    }

    @Override
    public void setPowerModule(int powerControlHex) {
        // For example, powerControlHex 3 turns both flags on, 1 turns on only screen, and 0 turns
        // both off.
        mScreenEnabled = result(powerControlHex, 0);
        mPowerSavingEnabled = result(powerControlHex, 1);
    }

    /**
     * 设置当前会话持续时间，默认值30*1000毫秒（30秒）
     *
     * @param millis 毫秒值
     */
    @Override
    public void setSessionTimeoutMillis(long millis) {
        // Any value is accepted as given, including zero or negative ones.
        mSessionTimeoutMillis = millis;
    }

    /**
     * 设置是否开启SDK采集功能
     *
     * @param enable false 时关闭采集
     */
    @Override
    public void setTrackerEnable(boolean enable) {
        this.mTrackerEnabled = enable;
    }

}
