/*
 * Routes speech recognizer callbacks to one of two owners chosen by type. Type 0 casts target to
 * RetakeActivity, and any other value casts it to LiveRecognizePresenter. For the retake screen,
 * onResult keeps the final transcript in label, and onSuccess matches it against take-photo
 * commands, taking the photo or restarting recognition. For the presenter, onResult stores text
 * and may interrupt the current answer, onSuccess shows, forwards, speaks or drops the chosen
 * text, and onFail clears or throttles errors. onVolumeChanged keeps a time-bounded window of
 * positive volumes that onSuccess averages.
 */
package app.analysis

import app.util.CommonUtils
import app.util.FeedbackUtils
import app.util.VisionLog
import app.camera2.RecognizeLambda
import app.lorvorix.ChatStatus
import app.lorvorix.LiveChatListener
import app.lorvorix.PresenterTask
import app.lorvorix.IdleCheckCoroutine
import app.lorvorix.VolumeEntry
import app.recognize.RecognizeView
import app.speech2.SpeechHelper
import app.ui.AppContext
import com.vivo.evmevik.chat.retake.RetakeActivity
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.bean.VoiceWordBean
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import launcher.CoroutineLauncher
import speech.SpeechListener

/**
 * type selects the cast applied to target in the callbacks that use it, so the scope passed in
 * must be of the matching class or the first cast throws ClassCastException.
 */
class RecognizeCallbackHandler(val target: CoroutineScope, val type: Int): SpeechListener {

    override fun onRecordStart() {
        when (type) {
            0 -> {
                VisionLog.debug("RetakeActivity", "onRecordStart() called")
            }
            else -> {}
        }
    }

    override fun onRecordEnd() {
        when (type) {
            0 -> {
                VisionLog.debug("RetakeActivity", "onRecordEnd() called")
            }
            else -> {
                VisionLog.debug("LiveRecognizePresenter", "onRecordEnd()")
            }
        }
    }

    override fun onSpeechStart() {
        when (type) {
            0 -> {
                VisionLog.debug("RetakeActivity", "onSpeechStart() called")
            }
            else -> {
                // Each utterance start clears the end-of-record and user-speaking flags. Status
                // moves to Recording only when no TTS is playing and the chat is Waiting, so
                // speech during playback or thinking leaves the status unchanged.
                val presenter = target as LiveRecognizePresenter
                presenter.isRecordEnd = false
                presenter.isUserSpeaking = false
                val tt = SpeechHelper.shared
                VisionLog.error(
                    "LiveRecognizePresenter",
                    "onSpeechStart  + tts is speaking = ${tt.isSpeaking} mCurrentChatStatus = ${presenter.chatStatus}"
                )
                if (tt.isSpeaking == false && presenter.chatStatus == ChatStatus.Waiting) {
                    presenter.changeChatStatus(ChatStatus.Recording, -1)
                }
            }
        }
    }

    override fun onSpeechEnd() {
        when (type) {
            0 -> {
                VisionLog.debug("RetakeActivity", "onSpeechEnd() called")
            }
            else -> {
                VisionLog.debug("LiveRecognizePresenter", "onSpeechEnd()")
            }
        }
    }

    override fun onResult(resType: Int, resJson: String) {
        when (type) {
            0 -> {
                VisionLog.debug(
                    "RetakeActivity",
                    "onResult() called with: resType = $resType, resJson = $resJson"
                )
                val retakeActivity = target as RetakeActivity
                // The transcript JSON is parsed with the activity's Gson. Only the final piece
                // (is_last) becomes label, so partial results never reach the command check in
                // onSuccess.
                val asrBean: VoiceWordBean = retakeActivity.gson.fromJson<VoiceWordBean>(
                    resJson,
                    VoiceWordBean::class.java
                )
                if (asrBean.is_last()) {
                    retakeActivity.label = asrBean.getText()
                }
            }
            else -> {
                val presenter = target as LiveRecognizePresenter
                VisionLog.debug(
                    "LiveRecognizePresenter",
                    "onResult() called with: resType = $resType, resJson = $resJson"
                            +
                            "  mNewRecord = ${presenter.isRecognizeVideoEnd}" +
                            "  mIsFreeze = ${presenter.initialized} forceStopRecordByAudioFocusLoss = ${presenter.forceStopRecordByFocusLoss}  mCurrentChatStatus = ${presenter.chatStatus}"
                )
                val asrBean: VoiceWordBean = presenter.gson.fromJson<VoiceWordBean>(
                    resJson,
                    VoiceWordBean::class.java
                )
                // pendingText always holds the latest text, partial or final, while lastQuestion
                // is set only from the final piece; onSuccess prefers lastQuestion and falls back
                // to pendingText.
                presenter.pendingText = asrBean.getText()
                if (asrBean.is_last()) {
                    presenter.lastQuestion = asrBean.getText()
                }
                // The text is stored before this check, so after a focus-loss stop the results are
                // still kept but no interruption is triggered.
                if (presenter.forceStopRecordByFocusLoss) {
                    VisionLog.debug(
                        "LiveRecognizePresenter",
                        "onResult: forceStopRecordByFocusLoss is true,return"
                    )
                    return
                }
                val tt = SpeechHelper.shared
                // The required trimmed length is 3 characters while TTS plays or the chat is
                // Speaking or Thinking, else 2. For example "hi " trims to 2 characters and counts
                // as input only when nothing is being spoken or awaited.
                val selectLength =
                    if (tt.isSpeaking || presenter.chatStatus == ChatStatus.Speaking || presenter.chatStatus == ChatStatus.Thinking
                    ) 3 else 2

                val wordsvalid: Boolean =
                    if (!asrBean.getText().isNullOrEmpty()) {
                        asrBean.getText()!!.trim().length >= selectLength
                    } else false
                VisionLog.debug("LiveRecognizePresenter", "wordsvalid = $wordsvalid")
                // Valid input marks the user as speaking and cancels playback at once, whether or
                // not isRecognizeVideoEnd is set.
                if (wordsvalid) {
                    presenter.isUserSpeaking = true
                    tt.cancelSpeak()
                    // The interruption below runs only while isRecognizeVideoEnd is true, and that
                    // flag is cleared at the end, so it happens once per armed record even if more
                    // results arrive.
                    if (presenter.isRecognizeVideoEnd) {
                        VisionLog.debug("LiveRecognizePresenter", "onResult trick")
                        if (presenter.chatStatus == ChatStatus.Speaking || tt.isSpeaking) {
                            presenter.preSpeakTime = System.currentTimeMillis()
                            if (CommonUtils.isApkInDebug()) {
                                VisionLog.debug("LiveRecognizePresenter", "update mPreSpeakTime")
                            }
                        }
                        // When not initialized, the chat model's current incoming text is
                        // interrupted. Otherwise the last message is removed from LiveChatListener
                        // and the stop time is stored; nothing is removed if there is no last
                        // message.
                        if (!presenter.initialized) {
                            presenter.chatModel.interruptAndStopCurrentAcceptTextMessage()
                        } else {
                            val lastMessage =
                                presenter.chatModel.getLastMessage(presenter.initialized)
                            if (lastMessage != null) {
                                presenter.userSpeakStopTime = System.currentTimeMillis()
                                LiveChatListener.removeMessage(lastMessage.id)
                            }
                        }
                        // Status goes to Recording with -1, the same call onSpeechStart makes.
                        presenter.changeChatStatus(ChatStatus.Recording, -1)
                        presenter.isRecognizeVideoEnd = false
                    }

                } else {
                    // Short or empty text resets isUserSpeaking, so a noise-only result does not
                    // leave the flag set from an earlier valid one.
                    presenter.isUserSpeaking = false
                }
            }
        }
    }

    override fun onFail(code: Int?, value: String?) {
        when (type) {
            0 -> {
                VisionLog.debug(
                    "RetakeActivity",
                    "onFail() called with: code = $code, msg = $value"
                )
            }
            else -> {
                val presenter = target as LiveRecognizePresenter
                // Any failure disarms isRecognizeVideoEnd, so the interruption in onResult cannot
                // fire until it is set again. Codes not listed below get only this and the log.
                presenter.isRecognizeVideoEnd = false
                VisionLog.debug(
                    "LiveRecognizePresenter",
                    "onFail() called with: code = $code, msg = $value"
                            + "  set mNewRecord = false"
                )
                // For this code the latest partial text is promoted to lastQuestion and
                // pendingText is cleared, so the partial text becomes the question that onSuccess
                // reads first.
                if (code == 30205) {
                    presenter.lastQuestion = presenter.pendingText
                    presenter.pendingText = null
                } else if (code == 15114 || code == 15105) {
                    // The toast is throttled to one per 10 seconds through mPreSpeakErrorTime.
                    // With the last toast at 1000 ms, a failure at 8000 ms gives 7000, not over
                    // 10000, so no toast appears; a failure at 12000 ms shows the toast and stores
                    // 12000.
                    val currentTime = System.currentTimeMillis()
                    val isTimeOver = currentTime - presenter.mPreSpeakErrorTime > 10000
                    VisionLog.debug(
                        "LiveRecognizePresenter",
                        "onFail: isTimeOver:$isTimeOver currentTime:$currentTime mPreSpeakErrorTime:${presenter.mPreSpeakErrorTime}"
                    )
                    if (isTimeOver) {
                        FeedbackUtils.showToastRes(R.string.cm_record_exception_by_network)
                        presenter.mPreSpeakErrorTime = currentTime
                    }
                } else if (code == 30200) {
                    // This code is only logged, and no state besides isRecognizeVideoEnd changes.
                    VisionLog.debug(
                        "LiveRecognizePresenter",
                        "user not speak, we dont need to do anything,just return"
                    )
                } else if (code == 12105) {
                    // The toast is shown only when the failure message equals the formatted
                    // cannot_record string with the app name, and at most once per 15 seconds
                    // through mStoreRecordErrorTime. Any other message under this code is ignored.
                    val currentTime = System.currentTimeMillis()
                    val content = AppContext.getApplication().resources.getString(
                        R.string.cannot_record,
                        AppContext.getApplication().resources.getString(
                            R.string.cm_app_name
                        )
                    )
                    val isTimeOver = currentTime - presenter.mStoreRecordErrorTime > 15000 &&
                            content == value
                    if (isTimeOver) {
                        FeedbackUtils.showToast(FeedbackUtils.toastInstance, content, 0, 6)
                        presenter.mStoreRecordErrorTime = currentTime
                    }
                }
            }
        }
    }


    override fun onSuccess() {
        when (type) {
            0 -> {
                VisionLog.debug("RetakeActivity", "onSuccess() called")
                // Recognition restarts after every pass unless a take-photo command matched, so
                // the activity keeps listening until a command is heard. label is cleared on every
                // path, so the next final result starts clean.
                val retakeActivity = target as RetakeActivity
                VisionLog.debug(
                    "RetakeActivity",
                    "checkSpeakCommand: ${retakeActivity.label}"
                )
                if (retakeActivity.label == null || retakeActivity.label!!.isEmpty()) {
                    retakeActivity.label = null
                    SpeechHelper.shared.startAsr(retakeActivity.recognizeHandler)
                } else {
                    // Each "1" in the label is replaced by the word for one before it is matched
                    // against the take-photo commands.
                    retakeActivity.label = retakeActivity.label?.replace(
                        "1",
                        retakeActivity.numOneText.getValue() as String
                    )
                    // The match is exact against the whole label after replacement, so extra words
                    // or punctuation make it miss. takeOverArray's value is cast to an array
                    // before the check.
                    if ((retakeActivity.takeOverArray.getValue() as Array<*>).contains(retakeActivity.label)) {
                        retakeActivity.takePhoto()
                        retakeActivity.label = null
                    } else {
                        retakeActivity.label = null
                        SpeechHelper.shared.startAsr(retakeActivity.recognizeHandler)
                    }
                }
            }
            else -> {
                val presenter = target as LiveRecognizePresenter
                // A finished session sets the end flag, zeroes the volume count and sum that
                // onVolumeChanged adds to, and disarms the interruption in onResult.
                // pendingMessages is not cleared here.
                presenter.isRecordEnd = true
                presenter.mRecordCount = 0
                presenter.mRecordSum = 0
                presenter.isRecognizeVideoEnd = false
                VisionLog.debug(
                    "LiveRecognizePresenter",
                    "is pause mLastAsrResult:" + presenter.lastQuestion + " mCurrentChatStatus：" + presenter.chatStatus + " mTempAsrResult = " + presenter.pendingText + " forceStopRecordByFocusLoss = " + presenter.forceStopRecordByFocusLoss + " mUploadImageViolation = " + presenter.uploadBlocked
                )
                // While paused, the final text is parked in stopRecordText, and nothing is sent or
                // restarted.
                if (presenter.chatStatus == ChatStatus.Paused) {
                    VisionLog.debug("LiveRecognizePresenter", "current status is paused")
                    presenter.stopRecordText = presenter.lastQuestion
                    presenter.lastQuestion = null
                } else {
                    // The final result wins, and an empty or null lastQuestion falls back to the
                    // latest text in pendingText.
                    var parseText: String? = null
                    if (!presenter.lastQuestion.isNullOrEmpty()) {
                        parseText = presenter.lastQuestion
                    } else {
                        parseText = presenter.pendingText
                    }
                    VisionLog.debug("LiveRecognizePresenter", "parseIntention:$parseText")

                    if (presenter.forceStopRecordByFocusLoss) {
                        VisionLog.debug(
                            "LiveRecognizePresenter",
                            "parseIntention:$parseText forceStopRecordByFocusLoss is true,return"
                        )
                    }
                    // lastQuestion is cleared before any branch, so each final result is handled
                    // at most once.
                    presenter.lastQuestion = null

                    // A blocked upload stops all handling of the text and restarts recording. The
                    // error hint is spoken only when initialized and when more than 5 seconds lie
                    // between now and speakViolationStartTime, measured as an absolute difference.
                    if (presenter.uploadBlocked) {
                        VisionLog.warn(
                            "LiveRecognizePresenter",
                            "image upload failed because of violation, return"
                        )
                        if (presenter.initialized) {
                            val currentTime = System.currentTimeMillis()
                            if (Math.abs(currentTime - presenter.speakViolationStartTime) > 5000) {
                                val speakText = AppContext.getApplication().resources.getString(
                                    com.vivo.evmevik.recognize.R.string.cm_image_error_hint
                                )
                                presenter.speakText(speakText)
                                presenter.speakViolationStartTime = currentTime
                            }
                        }
                        presenter.startRecord(false, false)
                        return
                    }

                    if (!parseText.isNullOrEmpty()) {
                        // Each "1" is replaced by mNoPresenter.value, so hint phrases can match
                        // either form. If either the raw or the replaced text is in mPreHintList,
                        // the result is shown through a PresenterTask with 2, and recording is not
                        // restarted on this path.
                        val submitAsrResult =
                            parseText.replace("1", presenter.mNoPresenter.value)
                        var submit = false
                        val hintList = presenter.mPreHintList.value
                        val mustSend =
                            hintList.contains(parseText) || hintList.contains(submitAsrResult)
                        if (mustSend) {
                            (presenter.view as RecognizeView?)?.showResult(
                                PresenterTask(
                                    presenter,
                                    2
                                )
                            )
                        } else {
                            // Exact equality with mEndPresenter.value hands the text to the view
                            // as a RecognizeLambda with 1 instead of speaking it, and this path
                            // also leaves recording stopped.
                            if (presenter.mEndPresenter.value == parseText) {
                                (presenter.view as RecognizeView?)?.setCallback(
                                    RecognizeLambda(
                                        presenter,
                                        1,
                                        parseText
                                    )
                                )
                            } else {
                                // While speech is playing or an answer is pending, longer input is required
                                if (SpeechHelper.shared.isSpeaking || presenter.chatStatus == ChatStatus.Speaking || presenter.chatStatus == ChatStatus.Thinking
                                ) {
                                    val trimText = parseText.trim()
                                    if (trimText.length >= 3) {
                                        submit = true
                                    }
                                } else {
                                    if (parseText.trim().length >= 2) {
                                        submit = true
                                    }
                                }
                                if (submit) {
                                    // pendingMessages holds the recent positive volumes kept by
                                    // onVolumeChanged, and an empty list never drops input. Input
                                    // is dropped when the average is below maxSpeakLength while
                                    // TTS plays or the status is Speaking. For example, volumes
                                    // 10, 20 and 30 average 20, so with a threshold of 25 during
                                    // playback the text is ignored.
                                    var recordVolumes = presenter.pendingMessages
                                    var isVolumeAllLow = false
                                    if (recordVolumes.isNotEmpty()) {
                                        val averageVolume = recordVolumes.map { it.volume.toDouble() }.average()
                                        VisionLog.debug(
                                            "LiveRecognizePresenter",
                                            "averageVolume = $averageVolume LOW_RECORD_THRESHOLD = ${presenter.maxSpeakLength}"
                                        )
                                        if (averageVolume < presenter.maxSpeakLength) {
                                            if (SpeechHelper.shared.isSpeaking || presenter.chatStatus == ChatStatus.Speaking) {
                                                isVolumeAllLow = true
                                            }
                                        }
                                    }
                                    if (isVolumeAllLow) {
                                        VisionLog.warn(
                                            "LiveRecognizePresenter",
                                            "speaking status, but volume is too low, should be ignored"
                                        )
                                    } else {
                                        presenter.speak(parseText)
                                    }
                                } else {
                                    VisionLog.warn(
                                        "LiveRecognizePresenter",
                                        "too short words, should be ignored"
                                    )
                                }
                                // Recording restarts after every outcome of the length and volume
                                // checks.
                                presenter.startRecord(false, false)
                            }
                        }
                    } else {
                        // With no text at all, an IdleCheckCoroutine is launched on
                        // Dispatchers.Default with 0 as the last argument, and recording is not
                        // restarted here.
                        CoroutineLauncher.launch(presenter, Dispatchers.Default, IdleCheckCoroutine(presenter, null), 0)
                    }
                }
            }
        }
    }

    override fun onVolumeChanged(volume: Int, audio: ByteArray) {
        when (type) {
            // The retake screen ignores volume updates.
            0 -> {}
            else -> {
                val presenter = target as LiveRecognizePresenter
                val logMsg =
                    "volume = $volume" +
                            " ---mRecordCount = ${presenter.mRecordCount}" +
                            " mRecordSum = ${presenter.mRecordSum}" +
                            " "

                if (CommonUtils.isApkInDebug()) {
                    VisionLog.debug("LiveRecognizePresenter", logMsg)
                }

                // Only positive volumes add to mRecordCount, mRecordSum and the window; zero or
                // negative values still reach selectModel below.
                if (volume > 0) {
                    presenter.mRecordCount++
                    presenter.mRecordSum += volume
                    val logMsg2 = "volume = $volume" +
                            " mRecordCount = ${presenter.mRecordCount}" +
                            " mRecordSum = ${presenter.mRecordSum}" +
                            " "

                    if (CommonUtils.isApkInDebug()) {
                        VisionLog.debug("LiveRecognizePresenter", logMsg2)
                    }

                    val currentTime = System.currentTimeMillis()
                    // Entries are appended with the current time, so the list stays in time order
                    // and pruning from the front removes exactly the expired ones. With
                    // uploadTimeout at 3000, entries at 1000 and 2500 checked at 4200 lose the
                    // first (3200 over) and keep the second (1700).
                    val newVolumeData = VolumeEntry(volume, currentTime)

                    var volumes = presenter.pendingMessages

                    //Add new data
                    volumes.add(newVolumeData)

                    //Clean up data exceeding UPLOAD_TIMEOUT
                    while (volumes.isNotEmpty() && (currentTime - volumes.first.timestamp) > presenter.uploadTimeout) {
                        volumes.removeFirst()
                    }

                    if (CommonUtils.isApkInDebug()) {
                        if (CommonUtils.isApkInDebug()) {
                            VisionLog.debug(
                                "LiveRecognizePresenter",
                                "printVolumeList Current valid volumes within 3 seconds:"
                            )
                        }
                        for (entry in volumes) {
                            val logMsg = "Time: ${entry.timestamp}, Volume: ${entry.volume}"
                            if (CommonUtils.isApkInDebug()) {
                                VisionLog.debug("LiveRecognizePresenter", logMsg)
                            }
                        }
                    }
                }


                // The view gets the volume only while the status is Recording or when its
                // isSupported returns true, and a null view counts as not supported. Otherwise the
                // method returns early, and if the chat is Speaking the user is first marked as
                // not speaking.
                if (presenter.chatStatus != ChatStatus.Recording && (presenter.view as RecognizeView?)?.isSupported() != true) {
                    if (presenter.chatStatus == ChatStatus.Speaking) {
                        presenter.isUserSpeaking = false
                    }
                    return
                }
                (presenter.view as RecognizeView?)?.selectModel(volume)
            }
        }
    }
}
