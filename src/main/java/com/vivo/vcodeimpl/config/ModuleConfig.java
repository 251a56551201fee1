/*
 * Holds the configuration of one module: its id and package name, an enable switch, version and
 * time values, a Module of upload settings, and a map from event id to EventConfig. Event configs
 * are replaced as a whole through setEventConfigs, and are read one at a time through
 * getEventConfig or as a fresh list through getEventConfigs. EventConfig keeps its parameter list,
 * derived parameter names and network status list under the single static CONFIG_LOCK and hands
 * out copies of them; its other fields are plain values. Module takes its four report URLs from
 * ConfigManager when it is built and may reload them later. Param and PageConfig are small holders
 * used inside EventConfig.
 */
package com.vivo.vcodeimpl.config;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodeimpl.constants.VersionConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Represents config detail of one app.
 */
public class ModuleConfig {
    public static final String TAG = RuleUtil.genTag("ModuleConfig");

    /**
     * Lock guarding the list fields of EventConfig.
     */
    public static final Object CONFIG_LOCK = new Object();

    /**
     * Created in the constructor, so it is non-null unless setModule is given null.
     */
    private Module module;

    // Key event id, value EventConfig.
    private Map<String, EventConfig> eventConfigs = new ConcurrentHashMap<>();

    private String packageName;

    // Default module status.
    private boolean enabled = false;

    private long moduleVersion = 0;

    /**
     * Also returned as a decimal string by getVersionCode.
     */
    private long configTime = 0;

    private String moduleId;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Lists the module id, the package name and the event count; for id "m1", package "p" and
        // two events it gives "[moduleId :m1, moduleVer = p events size = 2]".
        sb.append("[moduleId :").append(getModuleId()).append(", moduleVer = ")
                .append(getPackageName()).append(" events size = ")
                .append(eventConfigs.size()).append("]");
        return sb.toString();
    }

    // Times of the module settings (p) and events (c) parts the server last sent.
    private long ctime = 0;
    private long ptime = 0;
    /**
     * Changed only through setEventsConfigEmpty; setEventConfigs leaves it as it is, so it can
     * differ from what the map holds.
     */
    private boolean eventsConfigEmpty = false;

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getPtime() {
        return ptime;
    }

    public void setPtime(long ptime) {
        this.ptime = ptime;
    }

    /** The module version code this config was given for. */
    public String getVersionCode() {
        // Formats configTime as a decimal string, so a configTime of 1700 gives "1700".
        return String.valueOf(configTime);
    }

    public void setEventsConfigEmpty(boolean empty) {
        eventsConfigEmpty = empty;
    }

    public boolean isEventsConfigEmpty() {
        return eventsConfigEmpty;
    }

    /**
     * A new config starts disabled, with zero version and times, no events, and a Module holding
     * default settings and URLs from ConfigManager.
     */
    public ModuleConfig(String moduleId) {
        this.moduleId = moduleId;
        module = new Module();
    }

    public EventConfig getEventConfig(String eventId) {
        // Returns null when the id has no entry; a null eventId makes ConcurrentHashMap.get throw
        // NullPointerException.
        return eventConfigs.get(eventId);
    }

    /**
     * 获取模块属性。
     *
     * @return Module
     */
    public Module getModule() {
        return module;
    }

    /**
     * 设置模块版本号。
     *
     * @param version long
     */
    public void setModuleVersion(long version) {
        moduleVersion = version;
    }

    /**
     * 设置模块属性。
     *
     * @param mod Module
     */
    public void setModule(Module mod) {
        // Replaces the whole Module object; after a null argument, getModule returns null.
        module = mod;
    }

    /**
     * 设置事件配置。
     *
     * @param list List<EventConfig>
     */
    public void setEventConfigs(List<EventConfig> list) {
        // Null and empty input both only clear the map, so passing either removes every event
        // config.
        if (list == null || list.size() == 0) {
            eventConfigs.clear();
        } else {
            // The map is cleared before it is refilled, so ids that are absent from the new list
            // are dropped rather than kept.
            eventConfigs.clear();
            for (EventConfig ec : list) {
                // Null entries are skipped instead of stored.
                if (ec == null) {
                    continue;
                }
                // With duplicate event ids, the later entry in the list wins; an entry whose id is
                // null makes ConcurrentHashMap.put throw NullPointerException and leaves the map
                // only partly rebuilt.
                eventConfigs.put(ec.getEventId(), ec);
            }
        }
    }

    /**
     * switch of module.
     *
     * @param enabled true -> open , false -> disable.
     */
    public void setEnabled(boolean enabled) {
        // The flag is a plain field read back by isEnabled; nothing in this class checks it before
        // it returns event configs.
        this.enabled = enabled;
    }

    /**
     * 设置获取配置的时间。
     *
     * @param configTime long
     */
    public void setConfigTime(long configTime) {
        this.configTime = configTime;
    }

    /**
     * 设置包名。
     *
     * @param packageName String
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 模块开关是否开启。
     *
     * @return boolean
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取模块版本号。
     *
     * @return long
     */
    public long getModuleVersion() {
        return moduleVersion;
    }

    /**
     * 配置获取的时间。
     *
     * @return long
     */
    public long getConfigTime() {
        return configTime;
    }

    /**
     * 获取事件配置。
     *
     * @return List<EventConfig>
     */
    public List<EventConfig> getEventConfigs() {
        // Callers get null, not an empty list, when no events are configured, so they must check
        // for null.
        if (eventConfigs.size() == 0) {
            return null;
        }
        // The returned list is new on each call, so adding or removing items does not change the
        // map, though its EventConfig objects are the stored ones.
        List<EventConfig> result = new ArrayList<EventConfig>(eventConfigs.size());
        for (String key : eventConfigs.keySet()) {
            if (key == null) {
                continue;
            }
            // Looks the key up again; the null check covers an entry that another thread removed
            // between reading the key set and this lookup.
            EventConfig event = eventConfigs.get(key);
            if (event != null) {
                result.add(event);
            }
        }
        return result;
    }

    public String getModuleId() {
        return moduleId;
    }

    /**
     * 获取包名。
     *
     * @return String
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Upload and reporting settings for a module, with defaults set by the field initializers and
     * overwritten through the setters.
     */
    public static class Module implements Serializable {
        private int mReportDelayTime = 3;
        private String mTraceDelayUrl;
        private String mTraceImdUrl;
        private String mSingleDelayUrl;
        private String mSingleImdUrl;
        private int mTriggerUpSize = 100;
        private int mMaxSize = 3000;
        private long mWifiMax = 400;
        private long mMobileMax = 20;
        private int mFrq = 60;
        private int mFileRetry = 5;
        private long mFileWifiMax = 100;
        private long mFileMobileMax = 5;
        private String mUploadImei = "1";
        /**
         * Copied from VersionConstants.randomOffset when the Module is built, so later changes to
         * that value do not reach existing Modules.
         */
        private int mSyncConfigInterval = VersionConstants.randomOffset;
        private int mMinBatteryReport = 20;
        private int mScreenOnStart = 6;
        private int mScreenOnEnd = 9;
        private int mScreenOnSampleReport = 80;
        private int mChargingStart = 20;
        private int mChargingEnd = 0;
        private int mChargingSampleReport = 80;
        private String mPowerSavingOff = "0";
        private String mPkgName;
        /**
         * Stays null until setArgs is called; getArgs returns the stored list itself.
         */
        private ArrayList<String> mArgs;
        private String mSign;

        /**
         * 获取省电模式开关。
         *
         * @return String
         */
        public String getPowerSavingOff() {
            return mPowerSavingOff;
        }

        /**
         * 重置所有上报URL。
         */
        public void resetUrls() {
            // Overwrites all four report URLs with the current ConfigManager values and discards
            // any values set through the setters.
            mTraceDelayUrl = ConfigManager.getReportPdUrl();
            mTraceImdUrl = ConfigManager.getReportPrUrl();
            mSingleDelayUrl = ConfigManager.getReportOdUrl();
            mSingleImdUrl = ConfigManager.getReportOrUrl();
        }

        public Module() {
            // Loads the URLs here so that a new Module starts with ConfigManager's URLs instead of
            // null.
            resetUrls();
        }

        public void setReportDelayTime(int reportDelayTime) {
            mReportDelayTime = reportDelayTime;
        }

        public int getReportDelayTime() {
            return mReportDelayTime;
        }

        public void setTraceDelayUrl(String traceDelayUrl) {
            mTraceDelayUrl = traceDelayUrl;
        }

        public String getTraceDelayUrl() {
            return mTraceDelayUrl;
        }

        public void setTraceImdUrl(String traceImdUrl) {
            mTraceImdUrl = traceImdUrl;
        }

        public String getTraceImdUrl() {
            return mTraceImdUrl;
        }

        public void setSingleDelayUrl(String singleDelayUrl) {
            mSingleDelayUrl = singleDelayUrl;
        }

        public String getSingleDelayUrl() {
            return mSingleDelayUrl;
        }

        public void setSingleImdUrl(String singleImdUrl) {
            mSingleImdUrl = singleImdUrl;
        }

        public String getSingleImdUrl() {
            return mSingleImdUrl;
        }

        /**
         * 海外版本时重置所有URL。
         */
        public void refreshUrlsIfOversea() {
            // When not oversea, the URLs keep their current values; when oversea, any values
            // loaded from config are replaced by the ConfigManager ones.
            if (SystemUtil.isOversea()) {
                resetUrls();
            }
        }

        public void setTriggerUpSize(int triggerUpSize) {
            mTriggerUpSize = triggerUpSize;
        }

        public int getTriggerUpSize() {
            return mTriggerUpSize;
        }

        public void setMaxSize(int maxSize) {
            mMaxSize = maxSize;
        }

        public int getMaxSize() {
            return mMaxSize;
        }

        public void setWifiMax(long wifiMax) {
            mWifiMax = wifiMax;
        }

        public long getWifiMax() {
            return mWifiMax;
        }

        public void setMobileMax(long mobileMax) {
            mMobileMax = mobileMax;
        }

        public long getMobileMax() {
            return mMobileMax;
        }

        public void setFrq(int frq) {
            mFrq = frq;
        }

        public int getFrq() {
            return mFrq;
        }

        public void setFileRetry(int fileRetry) {
            mFileRetry = fileRetry;
        }

        public int getFileRetry() {
            return mFileRetry;
        }

        public void setFileWifiMax(long fileWifiMax) {
            mFileWifiMax = fileWifiMax;
        }

        public long getFileWifiMax() {
            return mFileWifiMax;
        }

        public void setFileMobileMax(long fileMobileMax) {
            mFileMobileMax = fileMobileMax;
        }

        public long getFileMobileMax() {
            return mFileMobileMax;
        }

        public void setUploadImei(String uploadImei) {
            mUploadImei = uploadImei;
        }

        public String getUploadImei() {
            return mUploadImei;
        }

        public void setSyncConfigInterval(int syncConfigInterval) {
            mSyncConfigInterval = syncConfigInterval;
        }

        public int getSyncConfigInterval() {
            return mSyncConfigInterval;
        }

        public String getPkgName() {
            return mPkgName;
        }

        public void setPkgName(String pkgName) {
            mPkgName = pkgName;
        }

        public String getSign() {
            return mSign;
        }

        public void setSign(String sign) {
            mSign = sign;
        }

        public ArrayList<String> getArgs() {
            return mArgs;
        }

        public void setArgs(ArrayList<String> args) {
            mArgs = args;
        }

        public int getMinBatteryReport() {
            return mMinBatteryReport;
        }

        public void setMinBatteryReport(int minBatteryReport) {
            mMinBatteryReport = minBatteryReport;
        }

        public int getScreenOnStart() {
            return mScreenOnStart;
        }

        public void setScreenOnStart(int screenOnStart) {
            mScreenOnStart = screenOnStart;
        }

        public int getScreenOnEnd() {
            return mScreenOnEnd;
        }

        public void setScreenOnEnd(int screenOnEnd) {
            mScreenOnEnd = screenOnEnd;
        }

        public int getScreenOnSampleReport() {
            return mScreenOnSampleReport;
        }

        public void setScreenOnSampleReport(int screenOnSampleReport) {
            mScreenOnSampleReport = screenOnSampleReport;
        }

        public int getChargingStart() {
            return mChargingStart;
        }

        public void setChargingStart(int chargingStart) {
            mChargingStart = chargingStart;
        }

        public int getChargingEnd() {
            return mChargingEnd;
        }

        public void setChargingEnd(int chargingEnd) {
            mChargingEnd = chargingEnd;
        }

        public int getChargingSampleReport() {
            return mChargingSampleReport;
        }

        public void setChargingSampleReport(int chargingSampleReport) {
            mChargingSampleReport = chargingSampleReport;
        }

        public void setPowerSavingOff(String powerSavingOff) {
            mPowerSavingOff = powerSavingOff;
        }
    }

    /**
     * Per-event settings; most switches are strings such as "0" and "1", which the is-methods
     * below compare as text.
     */
    public static class EventConfig implements Serializable {
        private String auto = "1";

        private String eventId = "";

        private String postType = "1";

        private String jump = "0";

        private List<Param> params;

        private List<PageConfig> pageConfig;

        private String ground = "0";

        private String security = "-1";

        // 非0表示允许同步
        private String synSwitch = "0";

        // 非0表示允许postImmediate
        private String postSwitch = "0";

        /**
         * Defaults to "1", which getNetFlag maps to 1.
         */
        private String netType = String.valueOf(1);

        private String desensitize = "";

        private String type;
        // Upload priority of stored events (1 unless the config says otherwise), the interval of
        // regular reports in seconds (0: none) and the status keys read for status events.
        private int priority = 1;
        private int regularReportTime = 0;
        private List<String> statusKeys;

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public int getRegularReportTime() {
            return regularReportTime;
        }

        public void setRegularReportTime(int regularReportTime) {
            this.regularReportTime = regularReportTime;
        }

        public List<String> getStatusKeys() {
            return statusKeys;
        }

        public void setStatusKeys(List<String> statusKeys) {
            this.statusKeys = statusKeys;
        }

        public String getAuto() {
            return auto;
        }

        private int randomDelay = 0;

        public void setRandomDelay(int randomDelay) {
            this.randomDelay = randomDelay;
        }

        public void setPostType(String postType) {
            this.postType = postType;
        }

        public void setEventArgs(ArrayList<String> eventArgs) {
            this.eventArgs = eventArgs;
        }

        public void setPageConfig(List<PageConfig> pageConfig) {
            this.pageConfig = pageConfig;
        }

        public void setCheckFlag(boolean checkFlag) {
            this.checkFlag = checkFlag;
        }

        public List<PageConfig> getPageConfig() {
            return pageConfig;
        }

        public void setJump(String jump) {
            this.jump = jump;
        }

        /**
         * 网络状态列表。
         */
        private List<String> mobileStatusList;

        public void setMobileStatusList(List<String> mobileStatusList) {
            // Stores the given list itself while holding CONFIG_LOCK; readers get a copy from
            // getMobileStatusList.
            synchronized (CONFIG_LOCK) {
                this.mobileStatusList = mobileStatusList;
            }
        }

        public void setGround(String ground) {
            this.ground = ground;
        }

        /**
         * 参数名称列表。
         */
        private List<String> paramsName;

        public void setParams(List<Param> params) {
            synchronized (CONFIG_LOCK) {
                // params and paramsName change within one hold of the lock, so each locked read
                // sees both fields as set by the same call.
                this.params = params;
                // 更新完参数name的List
                if (params != null) {
                    // Names are added in order, so paramsName.get(i) is the name of params.get(i);
                    // a null element makes Param.getName throw NullPointerException.
                    paramsName = new ArrayList<>();
                    for (int i = 0; i < params.size(); ++i) {
                        paramsName.add(Param.getName(params.get(i)));
                    }
                } else {
                    // reset
                    paramsName = null;
                }
            }
        }

        private boolean checkFlag = true;

        /**
         * Only eventId is given; every other field keeps its initializer default, and params,
         * paramsName, mobileStatusList, pageConfig, eventArgs, statusKeys and type start as null.
         */
        public EventConfig(String eventId) {
            this.eventId = eventId;
        }

        public boolean isCheckFlag() {
            return checkFlag;
        }

        /**
         * 获取网络状态列表的副本。
         *
         * @return List<String>
         */
        public List<String> getMobileStatusList() {
            synchronized (CONFIG_LOCK) {
                // Returns a new list, or null when none was set, so callers can change the result
                // without holding the lock.
                return mobileStatusList == null ? null : new ArrayList<>(mobileStatusList);
            }
        }

        public void setSecurity(String security) {
            this.security = security;
        }

        public List<Param> getParams() {
            synchronized (CONFIG_LOCK) {
                // Builds fresh Param objects with the same data source and name, so changes to the
                // result touch neither the stored list nor its elements; null params gives null,
                // and an empty list gives an empty list.
                ArrayList<Param> params = null;
                if (this.params != null) {
                    params = new ArrayList<>();
                    for (Param param : this.params) {
                        Param p = new Param();
                        p.setDataSource(Param.getDataSource(param));
                        p.setName(Param.getName(param));
                        params.add(p);
                    }
                }
                return params;
            }
        }

        public void setNetType(String netType) {
            this.netType = netType;
        }

        /**
         * 获取参数名称列表。
         *
         * @return List<String>
         */
        public List<String> getParamsName() {
            synchronized (CONFIG_LOCK) {
                // Returns a copy for the same reason as getMobileStatusList, or null when
                // setParams last received null.
                return paramsName == null ? null : new ArrayList<>(paramsName);
            }
        }

        /**
         * 事件参数。
         */
        private ArrayList<String> eventArgs;

        public void setDesensitize(String desensitize) {
            this.desensitize = desensitize;
        }

        public String getEventId() {
            return eventId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPostType() {
            return postType;
        }

        public void setSynSwitch(String synSwitch) {
            this.synSwitch = synSwitch;
        }

        public String getJump() {
            return jump;
        }

        public void setPostSwitch(String postSwitch) {
            this.postSwitch = postSwitch;
        }

        public String getGround() {
            return ground;
        }

        public String getSecurity() {
            return security;
        }

        public String getSynSwitch() {
            return synSwitch;
        }

        public String getPostSwitch() {
            return postSwitch;
        }

        public String getNetType() {
            return netType;
        }

        public String getDesensitize() {
            return desensitize;
        }

        public String getType() {
            return type;
        }

        public boolean isPostEnabled() {
            // Only the exact string "1" counts; with the default postType of "1" this is true,
            // while null, "2" or " 1" give false.
            return "1".equals(getPostType());
        }

        /**
         * 是否允许同步。
         *
         * @return true表示允许
         */
        public boolean isSynEnabled() {
            // Any value other than "0" counts as on, including null and ""; the default "0" gives
            // false.
            return !"0".equals(synSwitch);
        }

        /**
         * 是否允许immediate同步。
         *
         * @return true表示允许
         */
        public boolean isPostSwitchOn() {
            // Same rule as isSynEnabled, applied to postSwitch, whose default "0" also gives
            // false.
            return !"0".equals(postSwitch);
        }

        public int getRandomDelay() {
            return randomDelay;
        }

        public ArrayList<String> getEventArgs() {
            return eventArgs;
        }

        /**
         * 根据配置获取当前分类的网络标记，仅0保持为0，其余均为1。
         *
         * @return int
         */
        public int getNetFlag() {
            // Starts at 1, so any parse failure falls back to 1. For netType "0" the result is 0;
            // for "3" or "-2" it is 1; for "wifi" or null, Integer.valueOf throws
            // NumberFormatException and the catch gives 1.
            int mask = 1;
            try {
                mask = Integer.valueOf(getNetType());
                if (mask != 0) {
                    mask = 1;
                }
            } catch (Exception e) {
                mask = 1;
            }
            return mask;
        }
    }

    /**
     * A parameter entry that pairs a name with a data source string, ds.
     */
    public static class Param implements Serializable {
        private String ds;

        private String name;

        /**
         * These static accessors read the fields of the given Param directly and throw
         * NullPointerException when it is null; EventConfig uses them when it copies params and
         * builds the name list.
         */
        public static String getDataSource(Param param) {
            return param.ds;
        }

        public static String getName(Param param) {
            return param.name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDataSource() {
            return ds;
        }

        public void setDataSource(String dataSource) {
            this.ds = dataSource;
        }
    }

    public static class PageConfig implements Serializable {
        /**
         * oc holds the page name and pa the page id, as the accessors below map them.
         */
        private String oc;
        private String pa;

        public String getPageId() {
            return pa;
        }

        public void setPageId(String pageId) {
            this.pa = pageId;
        }

        public String getPageName() {
            return oc;
        }

        public void setPageName(String pageName) {
            this.oc = pageName;
        }
    }
}
