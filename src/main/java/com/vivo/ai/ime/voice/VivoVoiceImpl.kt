/*
 * Acts as the singleton VoiceService and mostly forwards each call. Download control and status go
 * to LazyHelper's instance, with one cancel path going to DownloadUtils instead. Offline info
 * comes from OfflineInfoStore, and text-input presenters come from their own singletons. ASR
 * binding, release and version go to VoiceEngine, and the SDK's network switch goes to SpeechSdk.
 * getCorePinYinVersion has its own logic: it reads a bundled asset file into a string. ModuleApp
 * calls changeSpeechSDKState and cancelDownload when the keyboard config turns speech offline.
 */
package com.vivo.ai.ime.voice

import com.vivo.ai.ime.ui.dialog.VoiceLanguageSetting
import com.vivo.ai.ime.ui.dialog.VoiceQuickSetting
import com.vivo.speechsdk.api.SpeechSdk
import com.xiaojinzi.component.anno.ServiceAnno
import lib.common.text.helper.StringBuilderHelper
import lib.ime.app.core.download.manager.DownloadUtils
import lib.ime.app.core.framework.AppHolder
import lib.ime.app.core.framework.module.config.manager.SkinBinder
import lib.ime.app.core.framework.module.input.TextInputConnection
import lib.ime.app.core.framework.module.permission.PermissionManager2
import lib.ime.app.core.framework.module.voice.DownloadFrom
import lib.ime.app.core.framework.module.voice.DownloadStatus
import lib.ime.app.core.framework.module.voice.VoiceOfflineInfo
import lib.ime.app.core.framework.module.voice.VoiceService
import lib.ime.app.core.framework.module.voice.listener.OfflineDownloadObserver
import lib.ime.app.core.framework.module.voice.listener.UpgradeCallback
import lib.ime.app.core.isolated.voice.downloader.IsolatedVoiceDownloader
import lib.ime.app.core.starter.api.VoiceStarter
import lib.ime.app.core.util.LazyHelper
import lib.ime.app.core.voiceengine.engine.VoiceEngine
import lib.ime.app.core.voiceengine.offline.starter.VoiceStarterImpl
import lib.ime.app.core.voiceengine.offline.store.OfflineInfoStore
import lib.ime.app.core.voiceengine.ui.dialog.guide.VoiceGuidePresenter
import lib.ime.app.core.voiceengine.ui.dialog.guide.VoiceSupportChecker
import lib.ime.app.core.voiceengine.ui.dialog.tip.VoiceTipStep
import lib.ime.app.core.voiceengine.ui.present.TempInputPresenter
import lib.ime.app.core.voiceengine.ui.present.VoiceInputManager
import lib.ime.app.core.voiceengine.ui.present.VoiceMainInputPresenter
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

@ServiceAnno(VoiceService::class, singleTon = true)
class VivoVoiceImpl  : VoiceService{

    companion object {
        const val TAG = "VivoVoiceImpl"
    }

    /**
     * Always returns the literal "empty" and never queries the speech SDK.
     */
    override fun getSpeechSdkVersion(): String {
        return "empty";
    }

    override fun startDownload(from:DownloadFrom, info:VoiceOfflineInfo) {
        LazyHelper.getInstance().startDownload(from, info);
    }

    /**
     * Only sets DownloadUtils' holder state to 4. It does not go through LazyHelper, unlike
     * cancelEngineDownload below.
     */
    override fun cancelDownload(){
        DownloadUtils.Holder.instance.setState(4);
    }

    override fun requestUpgradeOfflineVersion(from:DownloadFrom, callback:UpgradeCallback){
        LazyHelper.getInstance().requestUpgrade(from, callback);
    }

    override fun getDownLoadStatus():DownloadStatus{
        return LazyHelper.getInstance().getDownLoadStatus();
    }

    override fun setDownloadStatus(status:DownloadStatus){
        LazyHelper.getInstance().setStatus(status);
    }

    override fun getVoiceOfflineInfo():VoiceOfflineInfo?{
        return OfflineInfoStore.getInfo();
    }

    override fun addOfflineDownloadObserver(observer:OfflineDownloadObserver) {
        LazyHelper.getInstance().addObserver(observer);
    }


    override fun removeOfflineDownloadObserver(observer:OfflineDownloadObserver) {
        LazyHelper.getInstance().removeObserver(observer);
    }

    override fun cancelEngineDownload() {
        LazyHelper.getInstance().cancelDownload();
    }

    /**
     * Casts LazyHelper's instance to IsolatedVoiceDownloader and calls init on it. A
     * ClassCastException is thrown if the instance is of another type.
     */
    override fun cleanIsolatedVoiceDownload() {
        (LazyHelper.getInstance() as IsolatedVoiceDownloader).init();
    }

    override fun getVoiceMainInputPresent():TextInputConnection{
        return VoiceMainInputPresenter.getInstance();
    }

    override fun getVoiceTempInputPresent():TextInputConnection{
        return TempInputPresenter.getInstance();
    }

    override fun getMiniGameInputPresent():TextInputConnection{
        return VoiceInputManager.getMiniGameInput();
    }


    /**
     * Builds a new VoiceStarterImpl on every call, whereas the presenters above are shared
     * singletons.
     */
    override fun getVoiceStarter(): VoiceStarter {
        return VoiceStarterImpl()
    }

    override fun getCorePinYinVersion(): String {
        // AppHolder.app must already be set, otherwise the !! throws.
        val context = AppHolder.app!!.getBaseContext();
        var input: InputStream? = null
        try {
            // If opening fails, the IOException is only logged and input stays null.
            input = context.getAssets().open("model/version");
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // without the asset there is no version to read
        if (input == null) {
            return ""
        }
        var streamReader: InputStreamReader? = null
        try {
            streamReader = InputStreamReader(input, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        val reader = BufferedReader(streamReader)
        val stringBuffer = StringBuffer("")
        try {
            var str: String? = null
            // readLine drops line terminators, so the lines are joined with no separator. For
            // example, a file holding "1.2" and "3" on two lines yields "1.23".
            while ((reader.readLine().also { str = it }) != null) {
                stringBuffer.append(str)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // If reading fails partway, the text read up to that point is returned.
        return stringBuffer.toString()
    }

    override fun getASRVersion(): String {
        return VoiceEngine.getInstance().getVersion()
    }

    override fun getFullVersion(): String {
        return "5.0.5.9|" + VoiceEngine.getInstance().getVersion()
    }

    override fun bindASR() {
        // When SkinBinder reports ready, only the record permission is needed. Otherwise the
        // network permission is needed as well. If the check fails, nothing is bound and the
        // caller gets no signal.
        if (SkinBinder.isReady()){
            if (PermissionManager2.instance.hasRecordPermission()) {
                VoiceEngine.getInstance().bind(null)
            }
        } else {
            if (PermissionManager2.instance.hasRecordPermission()
                && PermissionManager2.instance.hasNetPermission()) {
                VoiceEngine.getInstance().bind(null)
            }
        }
    }

    override fun unbindASR(rightNow:Boolean) {
        StringBuilderHelper.logBoolean(rightNow, "unbindASR ", TAG)
        // True releases the engine at once, passing 1. False leaves the shutdown to VoiceEngine's
        // delayed close.
        if (rightNow) {
            VoiceEngine.getInstance().release(1)
        } else {
            VoiceEngine.getInstance().closeEngineDelay()
        }
    }

    override fun changeSpeechSDKState(state: Boolean) {
        // True lets the SDK use the network. ModuleApp passes true only when the config mode is 1.
        SpeechSdk.setNetEnable(state)
    }

    override fun dismissDialogs() {
        // Each static dialog is dismissed and then cleared, so a second call finds null and does
        // nothing. The cleared field also no longer holds the dismissed dialog.
        VoiceSupportChecker.dialog?.dismiss()
        VoiceSupportChecker.dialog = null
        VoiceGuidePresenter.dialog?.dismiss()
        VoiceGuidePresenter.dialog = null
        VoiceTipStep.dialog?.dismiss()
        VoiceTipStep.dialog = null
        VoiceQuickSetting.dismiss()
        VoiceLanguageSetting.dismiss()
    }
}
