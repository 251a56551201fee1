/*
 * Tracks which apps are recording audio and tells a RecordStateListener how that set changes.
 * startListening starts a new HandlerThread, registers an audio recording callback on it and
 * stores the listener; stopListening unregisters the callback and shuts the thread down.
 * dispatchRecordingState queries the audio service for open recording packages, compares them with
 * the list stored on the given monitor, replaces that list, and reports a newcomer, a self-only
 * state, a third-party state or an empty state.
 */
package speech

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import com.vivo.evmevik.common.CommonApplication

internal class RecordingMonitor {

    // 不计入录音状态判断的应用包名
    private val allowedPackages by lazy {
        ArrayList<String>()
    }

    /**
     * Appended to each thread name so that successive startListening calls get distinct names; for
     * example, tag "mic" gives mic_record0, then mic_record1.
     */
    private var threadCounter = 0

    private var handlerThread: HandlerThread? = null

    private var handler: Handler? = null

    private var listener: RecordStateListener? = null

    private val recordingPackages: MutableList<String> = mutableListOf()

    private val callback = RecordingConfigCallback(this)

    fun dispatchRecordingState(monitor: RecordingMonitor) {
        val context = CommonApplication.Companion.getAppContext()
        val parameterKey = "get_open_recording_pkg"
        val parameters = if (!TextUtils.isEmpty(parameterKey)) {
            (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getParameters(parameterKey)
        } else {
            null
        }
        // 去掉前缀后按分号拆分出正在录音的应用包名
        val activeAudioApp = parameters?.replace("open:;", "")?.split(";")?.filter { pkg ->
            !TextUtils.isEmpty(pkg) && !monitor.allowedPackages.contains(pkg)
        }
        val recordingApps = monitor.recordingPackages
        if (!activeAudioApp.isNullOrEmpty()) {
            // Any package absent from the previous list fires onThirdAppRecordJoin once per call,
            // then the loop stops; the comparison must happen before the list is replaced below.
            val iterator = activeAudioApp.iterator()
            while (iterator.hasNext()) {
                if (!recordingApps.contains(iterator.next())) {
                    monitor.listener?.onThirdAppRecordJoin()
                    break
                }
            }

            // 刷新当前录音应用
            with(recordingApps) {
                clear()
                addAll(activeAudioApp)
            }
            // Self-only means exactly one recorder, and that recorder is this app's own package;
            // any other non-empty set, including this app plus others, is reported as third-party.
            if (activeAudioApp.size == 1 && activeAudioApp[0] == CommonApplication.Companion.getAppContext().packageName) {
                monitor.listener?.onOnlySelfRecord()
            } else {
                monitor.listener?.onThirdAppRecord()
            }
        } else {
            // 没有应用正在录音
            recordingApps.clear()
            monitor.listener?.onEmptyRecord()
        }
    }

    fun startListening(recordListener: RecordStateListener, tag: String) {
        val handlerThread = HandlerThread("${tag}_record$threadCounter")
        handlerThread.start()
        threadCounter++
        handler = Handler(handlerThread.looper)
        this.handlerThread = handlerThread
        (CommonApplication.Companion.getAppContext().getSystemService(AudioManager::class.java))!!
            .registerAudioRecordingCallback(callback, handler)
        this.listener = recordListener
    }

    fun stopListening() {
        (CommonApplication.Companion.getAppContext().getSystemService(AudioManager::class.java))!!.unregisterAudioRecordingCallback(callback)
        listener = null
        handlerThread?.quitSafely()
        handler?.removeCallbacksAndMessages(null)
        handlerThread = null
        handler = null
    }
}
