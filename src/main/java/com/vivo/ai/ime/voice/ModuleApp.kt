/*
 * Ties the voice module to the app lifecycle. On creation it stores the Application in a static
 * field, registers a keyboard-config listener and posts an offline-copy task to the
 * OfflineCopier's handler. On destruction it unregisters that listener. The listener ignores its
 * first callback. After that, whenever speech is enabled, it reads the current mode, switches the
 * speech SDK's network use through VoiceService and, when not online, resets LanguageUtils to
 * offline defaults and cancels downloads. It then reports the online state to each registered
 * state listener.
 */
package com.vivo.ai.ime.voice

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import lib.common.text.helper.StringBuilderHelper
import lib.ime.app.core.framework.module.config.manager.ConfigListener
import lib.ime.app.core.framework.module.config.manager.ConfigManager
import lib.ime.app.core.framework.module.config.manager.SkinBinder
import lib.ime.app.core.framework.module.config.model.KeyboardConfig
import lib.ime.app.core.framework.module.voice.VoiceServiceHolder
import lib.ime.app.core.framework.module.voice.language.LanguageUtils
import lib.ime.app.core.prefs.PrefsHolder
import lib.ime.app.core.task.CopyOfflineTask
import lib.ime.app.core.task.OfflineCopier
import lib.ime.app.core.util.Logger

@ModuleAppAnno
class ModuleApp : IApplicationLifecycle {

    val TAG = "VoiceModuleApp"

    /**
     * This flag is never reset. If the listener is registered again after onDestroy, no callback
     * is skipped a second time.
     */
    var firstTime: Boolean = false

    companion object {

        @JvmField
        var app : Application? = null

        /**
         * Throws NullPointerException if called before onCreate has stored the Application.
         */
        fun getApp() : Application {
            return app!!
        }

        private lateinit var instance: ModuleApp
    }

    val listener = object : ConfigListener {

        override fun onConfigChanged(config: KeyboardConfig) {
            // the first callback only arms the listener
            if (!firstTime) {
                Logger.debug(TAG, "firstTime = $firstTime")
                firstTime = true
                return
            }
            if (config.speech.enabled) {
                // The mode comes from ConfigManager's current config, not from the config passed
                // to this callback. For example, mode 1 gives online = true, while mode 0 or any
                // other value takes the offline branch below.
                val mode = ConfigManager.instance.getConfig().mode
                StringBuilderHelper.logValue(mode, "onConfigChanged = ", TAG)
                // mode 1 enables the network for speech
                val online = mode == 1
                val voiceService = VoiceServiceHolder.service
                voiceService.changeSpeechSDKState(online)
                LanguageUtils.setConfigChanged(true)
                if (!online) {
                    LanguageUtils.setUseOffline(true)
                    LanguageUtils.setUseOnline(false)
                    LanguageUtils.setVoiceType(LanguageUtils.VoiceType.DEFAULT.getType())
                    PrefsHolder.instance.prefs.putBoolean("open_online_showed", false)
                    voiceService.cancelDownload()
                }
                // tell every listener that is still alive about the new state
                for (entry in LanguageUtils.listeners.entries) {
                    // Entries whose referent is gone are skipped but stay in the map.
                    val stateListener = entry.value.get() ?: continue
                    stateListener.onOnlineStateChanged(online)
                }
            }
        }
    }

    override fun onCreate(theApp: Application) {
        // The Application is stored before anything else, so getApp works for any code reached
        // from the later calls.
        app = theApp
        instance = this
        ConfigManager.instance.listenerConfig(listener)
        SkinBinder.isReady()
        val copier = OfflineCopier.instance
        // Posting to the copier's handler runs the copy on that handler's looper instead of inside
        // onCreate.
        copier.handler.post(CopyOfflineTask(copier, "copy_offline"))
    }

    override fun onDestroy() {
        ConfigManager.instance.unListenerConfig(listener)
    }
}
