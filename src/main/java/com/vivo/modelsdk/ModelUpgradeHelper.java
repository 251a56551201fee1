/*
 * Facade over the model SDK singletons. initialize wires ModuleBridgeManager with the identifier,
 * providers, classes, credentials and upgrade-mode map, then starts tracking and daily reporting,
 * so it must run first. Model ids registered into a shared ordered set gate the doQueryAllProgress
 * and doQueryProgress calls, which enqueue work on QueryManager; download, pause, resume and
 * cancel hand straight over to UpgradeManager. One instance is held by InstanceHolder.
 */
package com.vivo.modelsdk;

import android.content.Context;

import com.vivo.modelsdk.common.interfaces.IIdentifier;
import com.vivo.modelsdk.common.interfaces.OnDownloadListener;
import com.vivo.modelsdk.common.interfaces.OnQueryListener;
import com.vivo.modelsdk.common.interfaces.OnSingleModelQueryListener;
import com.vivo.modelsdk.common.upgrademode.BaseUpgrade;
import com.vivo.modelsdk.common.upgrademode.ModelForceUpgrade;
import com.vivo.modelsdk.common.upgrademode.ModelHandUpgrade;
import com.vivo.modelsdk.common.upgrademode.ModelNormalUpgrade;
import com.vivo.modelsdk.common.upgrademode.download.DownloadConfig;
import com.vivo.modelsdk.common.upgrademode.UpgradeManager;
import com.vivo.modelsdk.common.upgraderequest.model.ModelQueryInfo;
import com.vivo.modelsdk.common.upgraderequest.model.ModelQueryRequester;
import com.vivo.modelsdk.common.upgraderequest.model.QueryManager;
import com.vivo.modelsdk.common.manager.PathManager;
import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.report.ReportHelper;
import com.vivo.modelsdk.common.preference.SharedPreferenceHelper;
import com.vivo.modelsdk.impl.NormalHashArithmetic;
import com.vivo.modelsdk.impl.NormalUrlPath;
import com.vivo.modelsdk.impl.SdkRoot;
import com.vivo.modelsdk.impl.report.ReportBase;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;
import collector.EventCollector;
import config.InitConfig;
import tracker.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ModelUpgradeHelper {

    /**
     * Insertion order is kept so the key built in doQueryAllProgress follows registration order;
     * every change happens inside a synchronized method.
     */
    private Set<String> registeredModelIds = new LinkedHashSet<>();

    // 动态配置框架
    private UpgradeModelBuilder.ModelBuilder builder = null;

    /**
     * 下载模型
     * <p>
     * 整个升级的入口
     *
     * @param updateInfo       模型下载信息
     * @param downloadListener 进度监听器
     * @return 是否开始下载
     */
    public boolean doDownloadProgress(ModelUpdateInfo updateInfo, OnDownloadListener downloadListener) {
        // Returns false without starting anything when either argument is null; true means the
        // upgrade was handed over, not that it finished.
        if (updateInfo == null || downloadListener == null) {
            return false;
        }

        UpgradeManager.getInstance().startUpgrade(updateInfo, downloadListener, null);
        return true;
    }

    /**
     * 下载模型
     * <p>
     * 整个升级的入口
     *
     * @param updateInfo       模型下载信息
     * @param downloadListener 进度监听器
     * @param config           下载配置
     * @return 是否开始下载
     */
    public boolean doDownloadProgress(ModelUpdateInfo updateInfo, OnDownloadListener downloadListener, DownloadConfig config) {
        if (updateInfo == null || downloadListener == null) {
            return false;
        }
        UpgradeManager.getInstance().startUpgrade(updateInfo, downloadListener, config);
        return true;
    }

    /**
     * 查所有已注册模型的版本
     * <p>
     * 推荐调用该接口，一次性升级所有模型
     *
     * @param queryInfos    批量查询模型共用的查询信息
     * @param forceRefresh  是否强制从服务器查询
     * @param querylistener 查询监听器
     * @return 是否发起查询
     */
    public boolean doQueryAllProgress(List<ModelQueryInfo> queryInfos, boolean forceRefresh, OnQueryListener querylistener) {

        // A null or empty list or a null listener rejects the query outright.
        if (queryInfos == null || queryInfos.size() == 0 || querylistener == null) {
            return false;
        }
        // 做校验,判断已经注册的模型
        Set<String> modelInfoIds = new HashSet<>();
        // Ids go into a set, so duplicates collapse: [a, a, b] against registered {a, b} passes.
        for (ModelQueryInfo modelInfo : queryInfos) {
            modelInfoIds.add(modelInfo.getModelId());
        }

        // Set equality ignores order but needs an exact match: querying {a} while {a, b} are
        // registered is refused, as is any unregistered id.
        if (!modelInfoIds.equals(registeredModelIds)) {
            ModelLog.info("ModelUpgradeHelper", "The models used as parameters is not equivalent to the registered models!!");
            return false;
        }

        // The key passed to enqueueQuery lists the registered ids in registration order, each
        // followed by an ampersand: a and b give "a&b&".
        StringBuilder modelIds = new StringBuilder();
        for (String modelId : registeredModelIds) {
            modelIds.append(modelId + "&");
        }
        // includeRemoved is always false on this path.
        QueryManager.getInstance().enqueueQuery(modelIds.toString(), queryInfos, forceRefresh, false, querylistener);
        return true;
    }

    /**
     * 查询应用指定模型的版本
     *
     * @param queryInfos    批量查询模型共用的查询信息
     * @param forceRefresh  是否强制从服务器查询
     * @param querylistener 查询监听器
     * @return 是否发起查询
     */
    public boolean doQueryAppProgress(List<ModelQueryInfo> queryInfos, boolean forceRefresh, boolean includeRemoved, OnQueryListener querylistener) {
        // Unlike the other query paths, this one checks no registration, accepts a null list and
        // always returns true.
        StringBuilder modelIds = new StringBuilder();
        Set<String> modelInfoIds = new HashSet<>();
        if (queryInfos != null) {
            for (ModelQueryInfo modelQueryInfo : queryInfos) {
                String modelId = modelQueryInfo.getModelId();
                modelInfoIds.add(modelId);
                modelIds.append(modelId + "&");
            }
        }
        // The fixed suffix makes the key differ from any doQueryAllProgress key, which always ends
        // with an ampersand; ids a and b give "a&b&query-app-models", and a null list gives just
        // "query-app-models".
        modelIds.append("query-app-models");
        QueryManager.getInstance().enqueueQuery(modelIds.toString(), queryInfos, forceRefresh, includeRemoved, querylistener);
        return true;
    }

    /**
     * 获取当前已经下载了多少
     *
     * @param updateInfo 下载模型信息
     * @return 已经下载了多少文件，单位byte
     */
    public long getDownloadedSize(ModelUpdateInfo updateInfo) {
        // A null info counts as nothing downloaded.
        if (updateInfo == null) {
            return 0;
        }
        // Measures the partial file named filename plus "_temp" in the download directory;
        // File.length gives 0 when it does not exist.
        return PathManager.getInstance().getDownloadFile(updateInfo.filename + "_temp").length();
    }


    /**
     * Returns the one instance created when InstanceHolder is first initialised.
     */
    public static ModelUpgradeHelper getInstance() {
        return InstanceHolder.getInstance2();
    }

    /**
     * 初始化模型升级配置
     *
     * @param context
     * @param identifier
     * @param filePathName
     * @param splitFlagContext
     */
    public void initialize(Context context, IIdentifier identifier, String filePathName, String splitFlagContext) {
        ModuleBridgeManager moduleBridge = ModuleBridgeManager.getInstance();
        // A null context or an already initialised bridge makes this a no-op, so repeated calls
        // keep the first configuration.
        if (context == null || moduleBridge.isInitialized()) {
            return;
        }
        // If bridge init fails, nothing else is configured and setInitialized is never reached.
        if (!moduleBridge.init(context)) {
            return;
        }
        moduleBridge.setIdentifier(identifier);
        moduleBridge.setUpdateInfoClass(ModelUpdateInfo.class);
        moduleBridge.setInfoProvider(new NormalUrlPath());

        // 设置埋点信息
        moduleBridge.setStatsReporter(ReportBase.createReporter());

        moduleBridge.setStringProvider(new NormalHashArithmetic());
        moduleBridge.setModuleClass(SdkRoot.class);
        moduleBridge.setProcessorClass(ModelQueryRequester.class);
        // filePathName is stored as the client id and splitFlagContext as the app key.
        moduleBridge.setClientId(filePathName);
        moduleBridge.setAppKey(splitFlagContext);
        // 注册升级方式
        HashMap<Integer, Class<? extends BaseUpgrade>> upgradeModeMap = new HashMap<>();
        // Upgrade-mode codes 10, 11 and 12 map to ModelHandUpgrade, ModelNormalUpgrade and
        // ModelForceUpgrade.
        upgradeModeMap.put(10, ModelHandUpgrade.class);
        upgradeModeMap.put(11, ModelNormalUpgrade.class);
        upgradeModeMap.put(12, ModelForceUpgrade.class);

        moduleBridge.setUpgradeModeClasses(upgradeModeMap);

        moduleBridge.setInitialized();
        // 在SDK初次进行初始化时上报自定义埋点"sdk首次执行"
        if (!SharedPreferenceHelper.getInstance().getBoolean("has_sdk_first_init")) {
            // Sent only while the has_sdk_first_init flag is unset; the flag is written right
            // after, so later initializations skip this event.
            ModuleBridgeManager.getInstance().getStatsReporter().report("S780|10001", null);
            SharedPreferenceHelper.getInstance().putBoolean("has_sdk_first_init");
        }

        // Tracker gets this SDK's own app id, category 0 and a fresh EventCollector.
        EventCollector collector = new EventCollector();
        InitConfig config = new InitConfig();
        config.category = 0;
        config.appId = "com.vivo.modelsdk";
        config.eventCollector = collector;
        Tracker.init(context, config);

        //进行首次上报检测
        ReportHelper.getInstance().tryReportDaily(true);
        ModelLog.info("ModelUpgradeHelper", "AI Model Download SDK has been successfully initialized");
    }

    /**
     * Only toggles the bridge's enabled flag; it does not require initialize to have run.
     */
    public void setReportEnable(boolean enabled) {
        ModuleBridgeManager bridge = ModuleBridgeManager.getInstance();
        bridge.setEnabled(enabled);
    }

    /**
     * Holder idiom: class initialisation creates the instance once, on first access, with no
     * explicit locking.
     */
    public static final class InstanceHolder {
        private static ModelUpgradeHelper instance = new ModelUpgradeHelper();

        public static ModelUpgradeHelper getInstance2() {
            return instance;
        }
    }

    /**
     * 注册模型
     * @param modelId 模型id
     */
    public synchronized void registerModel(String modelId) {
        // Null ids are ignored, and duplicates are absorbed by the set.
        if (modelId == null) {
            return;
        }
        registeredModelIds.add(modelId);
    }

    /**
     * 批量注册模型
     * @param modelIds 模型id
     */
    public synchronized void registerModels(List<String> modelIds) {
        if (modelIds == null || modelIds.size() == 0) {
            return;
        }

        // Ids are added in list order, which carries into the doQueryAllProgress key.
        for (String modelId : modelIds) {
            registeredModelIds.add(modelId);
        }
    }

    /**
     * 返回动态配置框架
     * @return ModelBuilder
     */
    public UpgradeModelBuilder.ModelBuilder getBuilder() {
        // Created on first call and reused afterwards.
        if (this.builder == null) {
            this.builder = new UpgradeModelBuilder.ModelBuilder();
        }
        return this.builder;
    }

    /**
     * 删除超出保留时间的临时文件
     */
    public void deleteExpiredTempFile(long keepDuration, TimeUnit keepUnit) {
        // Each call starts a new named thread and returns at once, with the sweep running in the
        // background.
        Thread thread = new Thread(new ExpiredFileDeleter(this, keepUnit, keepDuration));
        thread.setName("ai-model-delete-file-thread");
        thread.start();
    }

    /**
     * 取消注册模型
     * @param modelId 模型id
     */
    public synchronized void unregisterModel(String modelId) {
        if (modelId == null) {
            return;
        }
        // Clears the cached query result for the id as well as its registration.
        QueryManager.getInstance().removeCachedResult(modelId);
        registeredModelIds.remove(modelId);
    }

    /**
     * 取消注册全部模型
     */
    public synchronized void unregisterAllModels() {
        // Clears QueryManager's cached results, then empties the registered set.
        QueryManager.getInstance().clearCachedResults();
        registeredModelIds.clear();
    }

    public void addCustomRequestParamJson(String customRequestParamJson) {
        ModuleBridgeManager bridgeManager = ModuleBridgeManager.getInstance();
        // The JSON goes to loadExtras on the bridge and is then logged in full at debug level.
        bridgeManager.loadExtras(customRequestParamJson);
        ModelLog.debug("ModelUpgradeHelper", "customRequestParamJson=" + customRequestParamJson);
    }

    /**
     * 取消下载
     *
     * @param updateInfo 模型信息
     */
    public void cancelDownload(String updateInfo) {
        // The string is passed unchanged to UpgradeManager as the download key, as in
        // pauseDownload and resumeDownload.
        UpgradeManager.getInstance().stopUpgrade(updateInfo);
    }

    /**
     * 设置下载路径
     *
     * @param filePath 下载路径
     */
    public void setDownloadPath(String filePath) {
        // Only stores the path in PathManager, which ExpiredFileDeleter and getDownloadedSize
        // consult for their files.
        PathManager.getInstance().setCustomDownloadPath(filePath);
    }

    /**
     * 单个模型查询接口 建议使用
     * {@link ModelUpgradeHelper#doQueryAllProgress(List, boolean, OnQueryListener)}

     * @param info          单模型共用的查询信息
     * @param forceRefresh  是否强制从服务器查询
     * @param querylistener 查询监听器
     * @return 是否发起查询
     */
    public boolean doQueryProgress(ModelQueryInfo info, boolean forceRefresh, OnSingleModelQueryListener querylistener) {
        // All three rejections log the same not-registered message.
        if (info == null || !registeredModelIds.contains(info.getModelId()) || querylistener == null) {
            ModelLog.info("ModelUpgradeHelper", "The queryInfo used as a parameter is not included in the registered model!!");
            return false;
        }
        List<ModelQueryInfo> queryInfos = new ArrayList<>();
        queryInfos.add(info);
        // Keys the query by the bare model id and wraps the listener so that the list result
        // reaches it as one ModelUpdateInfo.
        QueryManager.getInstance().enqueueQuery(info.getModelId(), queryInfos, forceRefresh, false, new SingleQueryListenerAdapter(this, querylistener, info));
        return true;
    }

    /**
     * 暂停下载
     *
     * @param updateInfo 模型信息
     */
    public void pauseDownload(String updateInfo) {
        UpgradeManager.getInstance().pauseUpgrade(updateInfo);
    }

    /**
     * 恢复下载
     *
     * @param updateInfo 模型信息
     */
    public void resumeDownload(String updateInfo) {
        UpgradeManager.getInstance().resumeUpgrade(updateInfo);
    }

}
