/*
 * Picks the caption text for one camera frame based on settings and network state, then passes the
 * frame's bitmap to the processor for recognition. With cloud description enabled, Wi-Fi goes
 * straight to the online description with a presenter caption as fallback, and no network means a
 * presenter caption or an early stop. Cellular first checks two stored confirmation flags and the
 * one-time notice flag in ReflectionUtils. With cloud description disabled, the presenter model is
 * used directly. Every path that does not return early converts the frame, releases its buffer,
 * runs recognizeBitmap and recycles the bitmap.
 */
package app.processor

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.appcompat.widget.l1_2
import app.express2.RecognizeDispatcher
import app.model.ModelUtils
import app.recognize.RecognizeView
import app.ui.StreamState
import app.util.BitmapUtils
import app.util.ImageBufferManager
import app.util.UiUtils
import app.util.VisionLog
import com.tencent.mmkv.MMKV
import com.vivo.evmevik.common.bean.ARTrackResultBean
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.recognize.mvp.RecognizePresenter
import kotlin.jvm.internal.Ref.BooleanRef
import skill.client.ReflectionUtils

/**
 * resultGroups is only forwarded to recognizeBitmap, and mediaOnly's element is read only at that
 * final call.
 */
internal suspend fun recognizeFrame(
    processor: CommonProcessor,
    frame: StreamState,
    resultGroups: MutableList<ARTrackResultBean>,
    mediaOnly: BooleanRef,
) {
    // Stays null when no route yields a caption, for example offline with image description
    // disabled but ReflectionUtils.netConnected true; recognizeBitmap then receives null.
    var displayText: String? = null
    if (ModelUtils.isCloudImageDesEnabled()) {
        // Wi-Fi counts only when the active network's capabilities report the Wi-Fi transport; a
        // null manager or null capabilities gives false.
        val cm = l1_2.k(CommonApplication.Companion, ConnectivityManager::class.java) as ConnectivityManager?
        val onWifi = cm != null && cm.getNetworkCapabilities(
            cm.activeNetwork
        )?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        if (onWifi) {
            // The online description is tried only while the presenter holds a model; otherwise
            // result starts as null and the fallback below decides.
            var result = if (processor.presenter?.model != null) RecognizeDispatcher.getOnlineEnvDescription(frame) else null
            // The fallback needs both a null result or null/empty caption and image description
            // enabled; if that is disabled, getResultText receives the captionless result.
            if (result == null || result.caption.isNullOrEmpty()) {
                if (ModelUtils.INSTANCE.isImageDesEnabled()) {
                    UiUtils.flagUnused = false
                    result = (processor.presenter as RecognizePresenter?)?.requestCaption(frame)
                }
            }
            displayText = processor.getResultText(result)
        } else {
            // Capabilities are read again here, and hasNet is true for Wi-Fi or cellular, so with
            // onWifi false it normally means cellular.
            val m = l1_2.k(CommonApplication.Companion, ConnectivityManager::class.java) as ConnectivityManager?
            val net = m?.activeNetwork?.let { m.getNetworkCapabilities(it) }
            val hasNet =
                net != null && (net.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || net.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            // Offline, image description enabled uses the presenter caption; otherwise, when
            // netConnected is also false, the frame is dropped, and when it is true the frame
            // still reaches recognition without text.
            if (!hasNet) {
                if (ModelUtils.INSTANCE.isImageDesEnabled()) {
                    displayText =
                        processor.getResultText(((processor.presenter as RecognizePresenter?)?.requestCaption(frame)))
                } else if (!ReflectionUtils.netConnected) {
                    (processor.presenter?.view as RecognizeView?)?.startScan()
                    // The buffer is released here because the early return skips the shared
                    // release at the end; atmRunning is cleared before returning.
                    ImageBufferManager.releaseBuffer(frame)
                    processor.atmRunning.set(false)
                    VisionLog.debug(
                        "CommonProcessor",
                        "startRecognizeFrame !NetWorkUtils.isNetConnect() mAtmRunning = " + processor.atmRunning.get()
                    )
                    return
                }
            } else {
                val cm2 = l1_2.k(CommonApplication.Companion, ConnectivityManager::class.java) as ConnectivityManager?
                val network =
                    cm2?.getNetworkCapabilities(cm2.activeNetwork)
                // Only the cellular transport is handled; any other capabilities leave displayText
                // null.
                if (network != null && network.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    // Both flags must be true to skip the notice path; userConfirmed true with
                    // userChecked false still makes the check below true.
                    val userConfirmed: Boolean = MMKV.g().c("mobile_user_confirmed", false)
                    val userChecked: Boolean = MMKV.g().c("not_remind_mobile_user_checked", false)
                    VisionLog.debug(
                        "RecognizeStatus",
                        "getNotRemindUserChecked userConfirmed = $userConfirmed  userChecked = $userChecked"
                    )
                    if (!userConfirmed || !userChecked) {
                        // Once the notice has been shown, frames go on to captioning; the first
                        // unconfirmed cellular frame instead takes the else branch, sets the flag
                        // and stops.
                        if (ReflectionUtils.mobileNoticeShown) {
                            val isEnabled = RecognizeDispatcher.useLocalModel
                            // The online route runs when the local model is off or the dispatcher
                            // is busy; with the local model on and idle, only the presenter
                            // caption is used, and only if image description is enabled.
                            if (!isEnabled || RecognizeDispatcher.busy) {
                                var inlineRecognizeResult1 =
                                    if (processor.presenter?.model != null) RecognizeDispatcher.getOnlineEnvDescription(frame) else null
                                if (inlineRecognizeResult1 == null || inlineRecognizeResult1.caption.isNullOrEmpty()) {
                                    if (ModelUtils.INSTANCE.isImageDesEnabled()) {
                                        UiUtils.flagUnused = false
                                        inlineRecognizeResult1 =
                                            (processor.presenter as RecognizePresenter?)?.requestCaption(
                                                frame
                                            )
                                    }
                                }
                                displayText = processor.getResultText(inlineRecognizeResult1)
                            } else if (ModelUtils.INSTANCE.isImageDesEnabled()) {
                                val presenter = processor.presenter as RecognizePresenter?
                                displayText =
                                    processor.getResultText(presenter?.requestCaption(frame))
                            }
                        } else {
                            // Mobile data in use and not yet confirmed: notify once and stop this frame
                            (processor.presenter?.view as RecognizeView?)?.hideCamera()
                            // Setting the flag sends the next unconfirmed cellular frame into the
                            // captioning branch above instead of this notice.
                            ReflectionUtils.mobileNoticeShown = true
                            // atmRunning is cleared before the early return, as in the offline
                            // branch.
                            processor.atmRunning.set(false)
                            VisionLog.debug(
                                "CommonProcessor",
                                "startRecognizeFrame NetWorkUtils.isMobile mAtmRunning = " + processor.atmRunning.get()
                            )
                            return
                        }
                    } else {
                        // Confirmed users get the same route choice as the post-notice branch,
                        // with no notice at all.
                        val isEnabled = RecognizeDispatcher.useLocalModel
                        if (!isEnabled || RecognizeDispatcher.busy) {
                            var inlineRecognizeResult2 =
                                if (processor.presenter?.model != null) RecognizeDispatcher.getOnlineEnvDescription(frame) else null
                            if (inlineRecognizeResult2 == null || inlineRecognizeResult2.caption.isNullOrEmpty()) {
                                if (ModelUtils.INSTANCE.isImageDesEnabled()) {
                                    UiUtils.flagUnused = false
                                    inlineRecognizeResult2 =
                                        (processor.presenter as RecognizePresenter?)?.requestCaption(
                                            frame
                                        )
                                }
                            }
                            displayText = processor.getResultText(inlineRecognizeResult2)
                        } else if (ModelUtils.INSTANCE.isImageDesEnabled()) {
                            val presenter2 = processor.presenter as RecognizePresenter?
                            displayText =
                                processor.getResultText(presenter2?.requestCaption(frame))
                        }
                    }
                }
            }
        }
    } else if (ModelUtils.INSTANCE.isImageDesEnabled()) {
        // Reached only when the first cloud check was false; the check is repeated, so
        // describeImage runs unless that setting now reads true, and a presenter without a model
        // yields null.
        val result = processor.presenter?.let { model ->
            if (model.model == null) return@let null
            if (ModelUtils.isCloudImageDesEnabled()) {
                RecognizeDispatcher.getOnlineEnvDescription(frame)
            } else {
                RecognizeDispatcher.describeImage(frame)
            }
        }
        displayText = processor.getResultText(result)
    }
    // The bitmap is built before the buffer is released, since it comes from the frame's data.
    val bitmap = BitmapUtils.previewToBitmap(frame)
    ImageBufferManager.releaseBuffer(frame)
    processor.recognizeBitmap(bitmap, resultGroups, false, displayText, mediaOnly.element)
    // Recycled only after recognizeBitmap returns, so the analysis never sees a recycled bitmap.
    BitmapUtils.recycleBitmap(bitmap)
}
