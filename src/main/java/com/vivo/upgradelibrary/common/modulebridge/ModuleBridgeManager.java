/*
 * Keeps one process-wide set of pluggable collaborators for the upgrade library: setters register
 * instances or classes, and library code reads them back through getters or builds fresh objects
 * from the registered classes. init(Application) should run first, because
 * registerLifecycleCallbacks, getContext, getAppInfoText and triggerSilentInstall all depend on
 * the stored Application. Several getters hand back a do-nothing or empty implementation when
 * nothing was registered. The create methods build objects reflectively through a no-argument
 * constructor and log any failure.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.app.Application;
import android.content.Context;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.bean.UpgradeBean;
import com.vivo.upgradelibrary.common.request.RequestBase;
import com.vivo.upgradelibrary.common.report.StatisticsReporter;
import com.vivo.upgradelibrary.common.interfaces.ICountryCode;
import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;
import com.vivo.upgradelibrary.common.interfaces.OnActivityMultiWindowChangedCallback;
import com.vivo.upgradelibrary.common.interfaces.OnInstallCallback;
import com.vivo.upgradelibrary.common.modulebridge.bridge.AppInfoProvider;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeCallback;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeListener;
import com.vivo.upgradelibrary.common.modulebridge.bridge.EventBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.SilentInstallTrigger;
import com.vivo.upgradelibrary.common.modulebridge.bridge.StringProcessor;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeSwitchBridge;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeController;
import com.vivo.upgradelibrary.common.upgrademode.install.Installer;
import com.vivo.upgradelibrary.upmode.InstallOptimal;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

import java.util.HashMap;

public final class ModuleBridgeManager {
    private Application application;
    private IIdentifierInter identifierInter;
    private AppInfoProvider appInfoProvider;
    private UpgradeController upgradeModeConfig;
    private UpgradeSwitchBridge lifecycleCallbacks;
    private BridgeListener installListener;

    /**
     * These hold classes rather than instances, so each create call below builds a new object from
     * them.
     */
    private Class<? extends RequestBase<AppUpdateInfo>> dialogClass;
    private Class<? extends AppUpdateInfo> appUpdateInfoClass;
    private Class<? extends BridgeCallback> bridgeClass;

    private StatisticsReporter statisticsReporter;

    private INotification mUpgradeNotificationDealer;
    private OnInstallCallback mOnInstallCallback;
    private UpgradeBean mUpgradeBean;
    private PermissionBridge bridgeC;
    private EventBridge bridgeE;
    private SilentInstallTrigger silentInstallTrigger;
    private StringProcessor stringProcessor;

    private InstallOptimal        mInstallOptimal;
    private ICountryCode          countryCode;
    private UpgradeStateCallBack  mStateCallBack;
    /**
     * The caller's map is stored by reference, so any later change the caller makes to it is seen
     * through getUpgradeClassMap.
     */
    private HashMap<Integer, Class<? extends BaseUpgrade>> mUpgradeWays;

    private OnActivityMultiWindowChangedCallback multiWindowCallback;
    private Installer installer;

    public static final class SingletonHolder {
        /**
         * The instance is built when the holder class is initialized, which the JVM does once, so
         * every getInstance call returns the same manager.
         */
        private static ModuleBridgeManager instance = new ModuleBridgeManager();

        public static ModuleBridgeManager getInstance() {
            return instance;
        }
    }
    public static ModuleBridgeManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private ModuleBridgeManager(){
    }

    public ICountryCode getCountryCode() {
        return countryCode;
    }

    public UpgradeBean getUpgradeBeanJson(){
        return mUpgradeBean;
    }
    public void setUpgradeBeanJson(UpgradeBean upgradeBean){
        this.mUpgradeBean = upgradeBean;
    }

    /**
     * Each non-null reporter is reset as it is installed. Passing null clears it, and the next
     * getStatisticsReporter call then creates a no-op reporter.
     */
    public void setStatisticsReporter(StatisticsReporter statisticsReporter){
        this.statisticsReporter = statisticsReporter;
        if(this.statisticsReporter != null){
            this.statisticsReporter.reset();
        }
    }

    public void setCountryCode(ICountryCode countryCode){
        this.countryCode = countryCode;
    }

    /**
     * Null becomes an empty identifier source. Until this setter has run, though,
     * getIdentifierInter still returns null.
     */
    public void setIdentifierInter(IIdentifierInter identifierInter){
        if(identifierInter == null){
            this.identifierInter = new EmptyIdentifierInter(this);
        }else{
            this.identifierInter = identifierInter;
        }
    }
    public void setMultiWindowCallback(OnActivityMultiWindowChangedCallback en) {
        this.multiWindowCallback = en;
    }
    public void setInstallCallback(OnInstallCallback mOnInstallCallback) {
        this.mOnInstallCallback = mOnInstallCallback;
    }
    public void setNotification(INotification upgradeNotificationDealer) {
        this.mUpgradeNotificationDealer = upgradeNotificationDealer;
    }
    /**
     * Without a prior init the bridge is neither kept nor registered, and no error is raised. If
     * this runs twice, both bridges stay registered with the Application, but only the latest is
     * kept here.
     */
    public void registerLifecycleCallbacks(UpgradeSwitchBridge lifecycleCallbacks){
        if(application != null){
            this.lifecycleCallbacks = lifecycleCallbacks;
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
    public void setBridgeC(PermissionBridge bridgeC) {
        this.bridgeC = bridgeC;
    }
    public void setStringProcessor(StringProcessor stringProcessor) {
        this.stringProcessor = stringProcessor;
    }
    public void setBridgeE(EventBridge bridgeE) {
        this.bridgeE = bridgeE;
    }
    public void setInstallListener(BridgeListener installListener) {
        this.installListener = installListener;
    }
    public void setSilentInstallTrigger(SilentInstallTrigger silentInstallTrigger) {
        this.silentInstallTrigger = silentInstallTrigger;
    }
    public void setAppInfoProvider(AppInfoProvider appInfoProvider){
        this.appInfoProvider = appInfoProvider;
    }
    /**
     * Null is ignored and any earlier controller is kept. If no controller was ever set,
     * getUpgradeModeConfig still returns null.
     */
    public void setUpgradeModeConfig(UpgradeController upgradeModeConfig){
        if(upgradeModeConfig != null){
            this.upgradeModeConfig = upgradeModeConfig;
        }
    }
    public void setInstaller(Installer installer){
        this.installer = installer;
    }
    public void setInstallOptimal(InstallOptimal installOptimal){
        this.mInstallOptimal = installOptimal;
    }
    public void setUpgradeStateCallback(UpgradeStateCallBack stateCallBack){
        this.mStateCallBack = stateCallBack;
    }
    /**
     * The notification is dropped silently when no INotification has been set.
     */
    public void dispatchNotification(NotifyDealer dealer){
        if(mUpgradeNotificationDealer != null){
            mUpgradeNotificationDealer.handleNotify(dealer);
        }
    }
    public void setDialogClass(Class<? extends RequestBase<AppUpdateInfo>> dialogClass) {
        this.dialogClass = dialogClass;
    }
    public void setUpgradeClassMap(HashMap<Integer, Class<? extends BaseUpgrade>> upgradeWays){
        this.mUpgradeWays = upgradeWays;
    }

    public void setAppUpdateInfoClass(Class<? extends AppUpdateInfo> appUpdateInfoClass) {
        this.appUpdateInfoClass = appUpdateInfoClass;
    }

    public boolean init(Application application){
        // The Application is stored before package info is loaded, so context-based getters work
        // even when loading fails. PathManager receives the context only when loadPackageInfo
        // returns true, and that same result is returned.
        this.application = application;
        boolean mayInit = PackageInfoManager.getInstance().loadPackageInfo(application);
        if(mayInit){
            PathManager.getInstance().setContext(application);
        }
        return mayInit;
    }

    public void setBridgeClass(Class<? extends BridgeCallback> bridgeClass) {
        this.bridgeClass = bridgeClass;
    }

    /**
     * Prefers the application context and falls back to the Application itself if that context is
     * null. Before init it returns null.
     */
    public Context getContext(){
        if(application != null && application.getApplicationContext() != null){
            return application.getApplicationContext();
        }
        return application;
    }

    public Application getApplication(){
        return application;
    }

    /**
     * A new no-op bridge is returned on every call and never stored, so repeated calls give
     * different objects.
     */
    public UpgradeSwitchBridge getLifecycleCallbacks(){
        if( lifecycleCallbacks == null ){
            return new NoopUpgradeSwitchBridge(this);
        }
        return this.lifecycleCallbacks;
    }

    /**
     * Returns null until setIdentifierInter has been called.
     */
    public IIdentifierInter getIdentifierInter(){
        return identifierInter;
    }
    /**
     * The no-op reporter is created once and cached. A later setStatisticsReporter call replaces
     * it.
     */
    public StatisticsReporter getStatisticsReporter(){
        if(statisticsReporter == null){
            statisticsReporter = new NoopStatisticsReporter(this);
        }
        return statisticsReporter;
    }

    public AppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    /**
     * Returns an empty string when no provider is set. Otherwise the provider receives the stored
     * Application, which is null before init.
     */
    public String getAppInfoText(){
        if(appInfoProvider == null){
            return "";
        }
        return appInfoProvider.getInfo(application);
    }

    public UpgradeController getUpgradeModeConfig() {
        return upgradeModeConfig;
    }

    public INotification getNotification() {
        return mUpgradeNotificationDealer;
    }

    /**
     * Like getLifecycleCallbacks, this returns a fresh no-op bridge on each call and does not
     * cache it.
     */
    public PermissionBridge getBridgeC() {
        if(bridgeC == null ){
            return new NoopPermissionBridge(this);
        }
        return bridgeC;
    }

    /**
     * There is no fallback here, so the result may be null.
     */
    public EventBridge getBridgeE() {
        return bridgeE;
    }

    /**
     * The no-op listener is created on first use and kept, so later calls return the same object.
     */
    public BridgeListener getInstallListener(){
        if(this.installListener == null){
            this.installListener = new NoopBridgeListener(this);
        }
        return this.installListener;
    }

    public StringProcessor getStringProcessor(){
        if(stringProcessor == null){
            stringProcessor = new EmptyStringProcessor(this);
        }
        return stringProcessor;
    }

    /**
     * If no dialog class was set, the null class reference throws, and the catch turns that into a
     * logged error and a null return. Callers must therefore handle null.
     */
    public RequestBase<AppUpdateInfo> createDialogInstance() {
        try{
            return dialogClass.getDeclaredConstructor().newInstance();
        }catch (Throwable e){
            Logger.error("ModuleBridgeManager", "Exception:" + e, e);
            return null;
        }
    }
    /**
     * Unlike the other two create methods, a failure here yields a no-op callback, so the result
     * is never null.
     */
    public BridgeCallback createBridgeInstance() {
        try{
            return bridgeClass.getDeclaredConstructor().newInstance();
        }catch (Throwable e){
            Logger.error("ModuleBridgeManager", "Exception:" + e, e);
            return new NoopBridgeCallback(this);
        }
    }

    /**
     * Like createDialogInstance, this returns null both when no class is registered and when
     * construction throws.
     */
    public AppUpdateInfo createAppUpdateInfo() {
        try{
            return appUpdateInfoClass.getDeclaredConstructor().newInstance();
        }catch (Throwable e){
            Logger.error("ModuleBridgeManager", "Exception:" + e, e);
            return null;
        }
    }

    public OnInstallCallback getInstallCallback(){
        return mOnInstallCallback;
    }

    public InstallOptimal getInstallOptimal(){
        return mInstallOptimal;
    }
    public UpgradeStateCallBack getUpgradeStateCallback(){
        return mStateCallBack;
    }
    public HashMap<Integer, Class<? extends BaseUpgrade>> getUpgradeClassMap(){
        return mUpgradeWays;
    }
    public OnActivityMultiWindowChangedCallback getMultiWindowCallback(){
        return multiWindowCallback;
    }
    public Installer getInstaller() {
        return installer;
    }
    /**
     * After this call, triggerSilentInstall only logs until a new trigger is set.
     */
    public void clearSilentInstallTrigger(){
        this.silentInstallTrigger = null;
    }
    public void triggerSilentInstall(){
        // The log line is written even when no trigger is registered.
        Logger.info("ModuleBridgeManager","triggerSInstall");
        if(this.silentInstallTrigger != null){
            this.silentInstallTrigger.trigger(this.application);
        }
    }
}
