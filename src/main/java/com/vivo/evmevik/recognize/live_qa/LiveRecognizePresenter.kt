/*
 * Drives a live camera question-and-answer session. It moves a ChatStatus state machine through
 * Connecting, Recording, Waiting, Thinking, Speaking, Paused and Exception, starts and stops
 * speech recognition and text-to-speech through SpeechHelper, and feeds streamed answer chunks
 * into a TTS words stream. User taps arrive in onClickMicroPhone, which either interrupts speaking
 * or thinking, or resumes through clickResume from the state that clickPause saved in
 * beforePauseState. Answers arrive in onMessageUpdate, which filters repeated violation answers
 * and error codes before anything is spoken. Shared flags such as isBackground, isCloseQa,
 * forceStopRecordByFocusLoss and isStopRecordByLoginExpire gate recording and speaking; resume and
 * initChat clear them, while release and closeQa set them.
 */
package com.vivo.evmevik.recognize.live_qa

import app.account.AccountHelper
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import speech.AudioFocusManager
import speech.RecordingMonitor
import speech.TtsListener
import app.camera.base.CameraActivity
import chat.ChatState
import chat.MessageRepository
import chat.SendImageTask
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.bean.ChatMessage
import com.vivo.evmevik.common.bean.GptFaceRecord
import com.vivo.evmevik.recognize.R
import com.vivo.evmevik.recognize.mvp.RecognizePresenter
import face.FaceDetectManager
import quality.MessageHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import common.CommonManager
import modeldownload.NetworkChangeCallback
import app.lorvorix.AudioFocusListener
import app.lorvorix.ChatStatus
import app.lorvorix.LiveChatListener
import app.lorvorix.PresenterTask
import app.lorvorix.VolumeEntry
import app.ui.AppContext
import app.analysis.RecognizeCallbackHandler
import app.event.IdGenerator
import app.util.SoundUtils
import app.util.FeedbackUtils
import com.vivo.modelsdk.common.utils.NetworkUtils
import app.speech2.SpeechHelper
import app.recognize.RecognizeView
import app.lorvorix.LiveRecognizeFragment
import logging.LogConfig
import util.TaskUtils
import app.util.VisionLog
import app.thread.MainThreadPoster
import java.util.LinkedList
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers

/**
 * Acts as the TtsListener for every words stream it opens with startWordsStream(this). It also
 * observes the fragment's lifecycle, which it uses only to register the network callback on
 * ON_START and drop it on ON_STOP.
 */
class LiveRecognizePresenter : RecognizePresenter(), TtsListener, LifecycleEventObserver {
    /**
     * Only logged in onSuccess, and reset to false by resume.
     */
    @JvmField var isLastSpeakAskMe = false
    /**
     * Set to the current wall-clock time by each resume.
     */
    var resumeTime = 0L
    /**
     * Compared in onMessageUpdate: while initialized is true, an error answer that arrives within
     * 200 ms of this time is not re-spoken. For example, a stop at 10,000 ms and an error at
     * 10,150 ms give 150 < 200, so the error is ignored.
     */
    var userSpeakStopTime = 0L
    /**
     * Set by closeQa and cleared by initChat. While it is true, startRecord does nothing,
     * onSuccess closes the page, and the 40007 repeat guard in onMessageUpdate is skipped.
     */
    @JvmField var isCloseQa = false
    /**
     * True between release and resume; speak, speakText and onMessageUpdate drop their input while
     * it is set.
     */
    @JvmField var isBackground = false
    /**
     * Set by initChat, and cleared by the next startRecord or onSuccess.
     */
    @JvmField var isFirstSpeak = false
    /**
     * Set when an error answer with code 10018 ends the turn in Exception state. It blocks
     * startRecord and keeps onSpeakBegin and onSpeakResumed from switching to Speaking until
     * resume or initChat clears it.
     */
    var isStopRecordByLoginExpire = false
    var speakViolationCount = 0
    var exceptionCount = 0
    /**
     * The question that speak holds back while initialized and isFirstUploadImageSuccess are both
     * false; each new call replaces it.
     */
    @JvmField var pendingMessage: String? = null
    /**
     * While true, startRecord and onMessageUpdate return at once; a user click, a power
     * double-click or resume clears it.
     */
    @JvmField var forceStopRecordByFocusLoss = false
    /**
     * Job of the latest FaceRecordUpdateTask launched by updateFaceRecord; release cancels it if
     * it is still active.
     */
    var speechJob: Job? = null
    /**
     * Start of the 500 ms window in which reSpeakLastAnswerMessage ignores further calls.
     */
    var speakErrorTime = 0L
    /**
     * Cleared before each ASR start and by resume and initChat. Together with the recorder state,
     * it decides whether a repeated violation answer is held back.
     */
    var isUserSpeaking = false
    /**
     * Id of the current TTS words stream. Each startWordsStream call replaces it, and later chunks
     * are routed to it.
     */
    var speechId: Long? = null
    /**
     * Saved by clickPause, or forced to Thinking by speak while paused, and read once by
     * clickResume, which clears it in most branches.
     */
    @JvmField var beforePauseState: ChatStatus? = null
    var pendingText: String? = null
    var lastQuestion: String? = null
    /**
     * One-shot text used by clickResume after a paused Recording or Waiting state. When it is
     * non-empty, it is sent as a question instead of starting a plain recording.
     */
    var stopRecordText: String? = null
    val gson = Gson()
    /**
     * Audio focus is requested on each ASR start and on speech begin or resume, and abandoned when
     * speech pauses.
     */
    val microphoneMonitor = AudioFocusManager()
    /**
     * Started by resume with networkListener and stopped by release.
     */
    internal val networkMonitor = RecordingMonitor()
    var chatStartTime = -1L
    /**
     * Current dialogue state. Change it through changeChatStatus so the fragment's status display
     * stays in step.
     */
    @JvmField var chatStatus = ChatStatus.Connecting
    val errorText by lazy {
        CommonApplication.getContext().getString(R.string.cm_stop_recording_and_empty_lincense)
    }
    val hintText by lazy { CommonApplication.getContext().getString(R.string.cm_frame_selected) }
    val statusText by lazy { CommonApplication.getContext().getString(R.string.cm_pause) }
    var lastRecordStartTime = -1L
    /**
     * True until the first chunk of an answer has been seen, and true again after a chunk whose
     * status is Over, so each new answer opens its own words stream.
     */
    var isFirstResult = true
    var isRecognizeVideoEnd = true
    /**
     * startRecord refuses to start ASR while this is false; initChat and resume set it to true.
     */
    var isRecordEnd = true
    val pendingMessages = LinkedList<VolumeEntry>()
    val maxSpeakLength = 35
    val uploadTimeout = 3000
    // Kept by the speech listener (RecognizeCallbackHandler) and the idle check: volume samples of
    // the current recording, and the times of the last interrupted answer and of the last error
    // toasts.
    var mRecordCount = 0
    var mRecordSum = 0
    @JvmField var preSpeakTime = 0L
    var mPreSpeakErrorTime = 0L
    var mStoreRecordErrorTime = 0L
    // Set by a 40007 image-upload answer, cleared by the next successful upload (LiveChatListener).
    @JvmField var uploadBlocked = false
    // Network changes: the first one is only recorded (PresenterTask).
    @JvmField var isFirstNetworkChange = true
    // When the idle "ask me" prompt was last spoken (IdleCheckCoroutine).
    @JvmField var lastAskMeTime = 0L
    @JvmField var imageSendPending = false
    // The word for "1" put into a recognised command, the spoken take-photo commands and the
    // unfreeze command (as LiveTipSupplier gives them).
    val mNoPresenter = lazy { AppContext.getApplication().getString(com.vivo.evmevik.common.R.string.cm_text_num_one) }
    val mPreHintList = lazy { AppContext.getApplication().resources.getStringArray(R.array.cm_live_take_photo).toList() }
    val mEndPresenter = lazy { AppContext.getApplication().getString(R.string.cm_live_unfreeze_hint) }
    /**
     * Checked by speak and by the 40007 repeat guard; initChat and release set it to false.
     */
    @JvmField var isFirstUploadImageSuccess = true
    var lastUploadTime = -1L
    /**
     * Two separate listener instances: networkListener goes to networkMonitor and speechListener
     * to microphoneMonitor, both in resume.
     */
    val networkListener = AudioFocusListener(this)
    val speechListener = AudioFocusListener(this)
    /**
     * Passed to every startAsr call in startRecord.
     */
    val speechRecognizeCallback = RecognizeCallbackHandler(this, 1)
    /**
     * Stays -1 until a violation answer is first spoken, so the first computed duration equals the
     * current time and always exceeds 5000 ms.
     */
    var speakViolationStartTime = -1L
    /**
     * Registered on ON_START, and unregistered on ON_STOP or in closeQa.
     */
    val networkCallback = NetworkChangeCallback(1, this)
    /**
     * Tracks whether networkCallback is currently registered, so closeQa unregisters it only while
     * it still is; it starts as true.
     */
    var isNetworkCallbackRegistered = true
    /**
     * Main-looper handler whose messages are handled by MessageHandler(4, this).
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper(), MessageHandler(4, this))

    /**
     * Casts the base model on each access, so a model that is not a LiveChatListener makes this
     * throw ClassCastException.
     */
    val chatModel: LiveChatListener
        get() = model as LiveChatListener

    /**
     * Hands the text to the chat manager; extra and isRetry are passed straight through.
     */
    fun sendMessage(text: String, extra: String? = null, isRetry: Boolean = false) {
        chatModel.getChatManger().sendTextMessage(text, extra, isRetry)
    }

    /**
     * Resumes after a pause from beforePauseState and always ends with one startRecord call. A
     * null result forces Recording status and a status-changing startRecord. true makes
     * startRecord set Recording and show the camera. false leaves the status as the branch set it.
     */
    fun clickResume() {
        VisionLog.debug(
            "LiveRecognizePresenter",
            "clickResume mBeforePauseState:$beforePauseState forceStopRecordByFocusLoss = $forceStopRecordByFocusLoss isUserClick = false"
        )
        val state = beforePauseState
        // null: nothing could be resumed, so fall back to recording
        val changeStatus: Boolean? = when (state) {
            null -> null
            // Nothing is resent here. The branch only logs when the last ask is not an image, or
            // is not both failed and Over, and it yields false without clearing beforePauseState.
            ChatStatus.Connecting -> {
                val message = LiveChatListener.getLastAskMessage(initialized)
                if (message == null) {
                    null
                } else {
                    if (message.messageType == ChatMessage.MessageType.Image) {
                        if (message.sendResult != ChatMessage.SendResult.FAIL
                            || message.messageStatus != ChatMessage.MessageStatus.Over
                        ) {
                            VisionLog.error("LiveRecognizePresenter", "cant resend message:$message")
                        }
                    } else {
                        VisionLog.error(
                            "LiveRecognizePresenter",
                            "before pause state is connect,but last ask message not image"
                        )
                    }
                    false
                }
            }
            // TTS paused by clickPause resumes where it stopped, and recording is started without
            // a status change.
            ChatStatus.Speaking -> {
                SpeechHelper.instance.resumeSpeak2()
                beforePauseState = null
                false
            }
            // Example: paused while Waiting with stopRecordText "what is this". The text is sent
            // through speak, and then startRecord(false, true) switches the status to Recording.
            ChatStatus.Recording, ChatStatus.Waiting -> {
                val stopRecordStr = stopRecordText
                stopRecordText = null
                beforePauseState = null
                VisionLog.debug("LiveRecognizePresenter", "stopRecordStr:$stopRecordStr")
                if (stopRecordStr.isNullOrEmpty()) {
                    startRecord(false, true)
                    false
                } else {
                    speak(stopRecordStr)
                    true
                }
            }
            // The outcome depends on the last ask and its answer. If both are Over, the answer is
            // re-spoken. If the ask is still Wait, TTS resumes with progress shown. Any other ask
            // status resumes TTS as Speaking. With no ask, or an Over ask with no answer, the
            // branch counts as not resumed and falls back to Recording.
            ChatStatus.Thinking -> {
                val lastAskMessage = LiveChatListener.getLastAskMessage(initialized)
                var resumed = lastAskMessage != null
                if (lastAskMessage != null) {
                    when (lastAskMessage.messageStatus) {
                        ChatMessage.MessageStatus.Over -> {
                            VisionLog.warn(
                                "LiveRecognizePresenter",
                                "clickResume mBeforePauseState : Thinking , last video ask status Over , msg = $lastAskMessage"
                            )
                            val answerMessage = chatModel.getLastMessage(initialized)
                            if (answerMessage != null) {
                                VisionLog.warn(
                                    "LiveRecognizePresenter",
                                    "clickResume mBeforePauseState : Thinking , last video ask status Over , msg = $lastAskMessage  answer = $answerMessage"
                                )
                                when (answerMessage.messageStatus) {
                                    ChatMessage.MessageStatus.Over -> {
                                        VisionLog.debug(
                                            "LiveRecognizePresenter",
                                            "clickResume mBeforePauseState : Thinking , last video ask status Over , answer is also over"
                                        )
                                        changeChatStatus(ChatStatus.Thinking, -1)
                                        (view as RecognizeView?)?.showProgress()
                                        reSpeakLastAnswerMessage(false)
                                    }
                                    ChatMessage.MessageStatus.Accept -> VisionLog.debug(
                                        "LiveRecognizePresenter",
                                        "clickResume mBeforePauseState : Thinking , last video ask status Over , answer is Accept"
                                    )
                                    ChatMessage.MessageStatus.Wait -> VisionLog.debug(
                                        "LiveRecognizePresenter",
                                        "clickResume mBeforePauseState : Thinking , last video ask status Over , answer is Wait"
                                    )
                                    else -> {}
                                }
                            } else {
                                resumed = false
                            }
                        }
                        ChatMessage.MessageStatus.Wait -> {
                            VisionLog.warn(
                                "LiveRecognizePresenter",
                                "clickResume mBeforePauseState : Thinking , last video ask status Wait, msg = $lastAskMessage"
                            )
                            changeChatStatus(ChatStatus.Thinking, -1)
                            (view as RecognizeView?)?.showProgress()
                            SpeechHelper.instance.resumeSpeak2()
                        }
                        else -> {
                            VisionLog.warn(
                                "LiveRecognizePresenter",
                                "clickResume mBeforePauseState : Thinking , last video ask status Accep, msg = $lastAskMessage"
                            )
                            changeChatStatus(ChatStatus.Speaking, -1)
                            (view as RecognizeView?)?.showCamera()
                            SpeechHelper.instance.resumeSpeak2()
                        }
                    }
                }
                // Only the fallback returns true, so startRecord sets Recording again; the resumed
                // paths keep the status they just chose.
                val changed = if (!resumed) {
                    changeChatStatus(ChatStatus.Recording, -1)
                    true
                } else {
                    false
                }
                beforePauseState = null
                changed
            }
            else -> {
                VisionLog.warn(
                    "LiveRecognizePresenter",
                    "clickResume not support status:$state change status to recording"
                )
                changeChatStatus(ChatStatus.Recording, -1)
                true
            }
        }
        if (changeStatus == null) {
            VisionLog.warn("LiveRecognizePresenter", "mBeforePauseState == null change status to recording")
            changeChatStatus(ChatStatus.Recording, -1)
            startRecord(false, true)
        } else {
            startRecord(false, changeStatus)
        }
    }

    /**
     * Starts or restarts a session. The status becomes Connecting, the chat manager is
     * initialised, a one-line guide is spoken if nothing else is speaking, and the per-session
     * flags are reset. isBackground is not touched here, so speakText drops the guide while the
     * presenter is still in the background.
     */
    fun initChat() {
        // Reopened after closeQa, the lifecycle observer (and with it the network callback) is
        // added back; while it is still there this does nothing.
        (view as LiveRecognizeFragment?)?.lifecycle?.addObserver(this)
        isFirstUploadImageSuccess = false
        busy = false
        changeChatStatus(ChatStatus.Connecting, -1)
        VisionLog.debug("LiveRecognizeModel", "initChat() called")
        if (NetworkUtils.isNetworkAvailable(CommonApplication.getContext())) {
            LiveChatListener.chatSession.initChatManager()
        } else {
            LiveChatListener.chatSession.initChatManager()
        }
        // A read value of -1 speaks the face hint and stores the current time under the same key.
        // Within 1000 ms of the stored time the face hint is spoken again; otherwise the question
        // hint is used. Example: stored 5,000,000; initChat at 5,000,400 gives 400 < 1000 and the
        // face hint, while 5,002,000 gives the question hint.
        val lastGuideTime = MMKV.g().e(-1L, "key_live_guide_face_statement")
        val builder = StringBuilder()
        val currentTimeMillis = System.currentTimeMillis()
        if (lastGuideTime == -1L) {
            val hint = CommonApplication.getContext().resources.getString(R.string.cm_live_qa_first_face_hint)
            builder.append(hint)
            MMKV.g().j(currentTimeMillis, "key_live_guide_face_statement")
        } else if (abs(currentTimeMillis - lastGuideTime) < 1000L) {
            val hint = CommonApplication.getContext().resources.getString(R.string.cm_live_qa_first_face_hint)
            builder.append(hint)
        } else {
            val hint = CommonApplication.getContext().resources.getString(R.string.cm_live_question_hint)
            builder.append(hint)
        }
        // Skipped while TTS is active, so the guide does not cut off running speech.
        if (!SpeechHelper.instance.isSpeaking()) {
            speakText(builder.toString())
        }
        isCloseQa = false
        isFirstSpeak = true
        isRecordEnd = true
        isStopRecordByLoginExpire = false
        isUserSpeaking = false
        speakViolationCount = 0
        exceptionCount = 0
    }

    /**
     * Handles the microphone button and a power-key double-click, depending on chatStatus.
     * Speaking and Thinking are interrupted and recording restarts, Paused resumes through
     * clickResume, and any other state only logs. Each handled case reports an event through
     * IdGenerator.
     */
    fun onClickMicroPhone(isPowerDoubleClick: Boolean, isUserClick: Boolean) {
        VisionLog.debug(
            "LiveRecognizePresenter",
            "startRecord onClickMicroPhone isUserClick = $isUserClick mCurrentChatStatus = $chatStatus"
        )
        // Only explicit user actions clear the focus-loss block and leave face recording. The exit
        // announcement is flagged only when face recording was entered and the assistant is
        // Speaking or Thinking. exitFaceRecord(false) leaves that flag in place for the Speaking
        // branch below.
        if (isUserClick || isPowerDoubleClick) {
            forceStopRecordByFocusLoss = false
            val chatManager = chatModel.getChatManger()
            chatManager.faceRecord?.isNeedSpeakExitFace =
                chatManager.faceRecord?.isEnterFaceRecord == true &&
                    (chatStatus == ChatStatus.Speaking || chatStatus == ChatStatus.Thinking)
            VisionLog.debug(
                "LiveRecognizePresenter",
                "mFaceRecord?.isNeedSpeakExitFace:${chatManager.faceRecord?.isNeedSpeakExitFace}"
            )
            exitFaceRecord(false)
        }
        // Uses "double_click_power_btn" when the power key triggered this, and "dialogue_break"
        // otherwise; the Paused branch reports "re_start_suspend" instead.
        val reportAction = if (isPowerDoubleClick) {
            "double_click_power_btn"
        } else {
            "dialogue_break"
        }
        (view as RecognizeView?)?.showCamera()
        when (chatStatus) {
            // The current speech is cancelled first. A finished answer gives way either to the
            // face-record exit announcement or to recording in Waiting state. An unfinished answer
            // is removed so generation stops, and recording starts as Recording. With no last
            // message, recording starts as Waiting.
            ChatStatus.Speaking -> {
                val message = chatModel.getLastMessage(initialized)
                SpeechHelper.instance.cancelSpeak()
                if (message != null) {
                    if (message.messageStatus == ChatMessage.MessageStatus.Over) {
                        val chatManager = chatModel.getChatManger()
                        val faceRecord = chatManager.faceRecord
                        if (faceRecord != null && faceRecord.isNeedSpeakExitFace) {
                            chatManager.resetFaceRecordFlags()
                            changeChatStatus(ChatStatus.Speaking, -1)
                            val quitText = CommonApplication.getContext().resources
                                .getString(R.string.cm_quit_facing_record)
                            speakText(quitText)
                        } else {
                            // toWaiting is true here; the status changes only when the click came
                            // from the user.
                            startRecord(true, isUserClick)
                        }
                    } else {
                        VisionLog.debug(
                            "LiveRecognizePresenter",
                            "onClickMicroPhone LiveRecognizeModel.ChatStatus.Speaking stopGenerate"
                        )
                        LiveChatListener.removeMessage(message.id)
                        startRecord(false, isUserClick)
                    }
                } else {
                    startRecord(true, isUserClick)
                }
                IdGenerator.reportDialogue("1", reportAction)
            }
            ChatStatus.Paused -> {
                clickResume()
                IdGenerator.reportDialogue("1", "re_start_suspend")
            }
            // The pending answer is dropped before recording starts in Waiting state.
            ChatStatus.Thinking -> {
                SpeechHelper.instance.cancelSpeak()
                val message = chatModel.getLastMessage(initialized)
                if (message != null) {
                    LiveChatListener.removeMessage(message.id)
                }
                startRecord(true, isUserClick)
                IdGenerator.reportDialogue("1", reportAction)
            }
            else -> VisionLog.warn("LiveRecognizePresenter", "onClickMicroPhone type error")
        }
    }

    /**
     * Receives each update of a chat message with its text, and speaks only Answer messages.
     * Updates are dropped while a non-null view is not showing, in face-record mode, in
     * background, or after focus loss.
     */
    fun onMessageUpdate(message: ChatMessage, text: String?) {
        val recognizeView = view as RecognizeView?
        if (recognizeView != null && !(recognizeView as CameraActivity<*, *, *>).isShowing()) {
            return
        }
        val faceRecord = chatModel.getChatManger().faceRecord
        if (faceRecord != null && faceRecord.isFaceRecordModel) {
            VisionLog.warn("LiveRecognizePresenter", "current is faceRecord ,return")
            return
        }
        if (isBackground) {
            return
        }
        if (forceStopRecordByFocusLoss) {
            VisionLog.warn("LiveRecognizePresenter", "forceStopRecordByFocusLoss is true ,return")
            return
        }
        if (message.roleType == ChatMessage.RoleType.Answer) {
            val errorCode = message.errorCode
            // 40007: violation answer; do not replay it while a turn is still going on
            if (errorCode != null && errorCode == 40007 && !isCloseQa) {
                // Time since the last spoken violation. Under 5000 ms the answer is dropped. At
                // 5000 ms, or later once an upload has succeeded, it is dropped while Thinking or
                // Speaking, while TTS is active, or while recording with the user speaking (&&
                // binds tighter than ||). Example: a violation spoken at 10,000 ms and a new one
                // at 12,000 ms give 2000 < 5000, so the new one is dropped.
                val duration = abs(System.currentTimeMillis() - speakViolationStartTime)
                val speechHelper = SpeechHelper.instance
                VisionLog.debug(
                    "LiveRecognizePresenter",
                    "speakViolationDuration:$duration, currentStatus:$chatStatus,mFirstUploadImageSuccess = $isFirstUploadImageSuccess, isUserSpeaking = $isUserSpeaking SpeechHelper.instance.isSpeaking() = ${speechHelper.isSpeaking()} SpeechHelper.instance.isRecording() = ${speechHelper.isRecording()}"
                )
                if (isFirstUploadImageSuccess || duration <= 5000L) {
                    if (duration < 5000L) {
                        VisionLog.warn("LiveRecognizePresenter", "return to solve loop speak violation")
                        return
                    }
                    if (chatStatus == ChatStatus.Thinking || chatStatus == ChatStatus.Speaking
                        || speechHelper.isSpeaking() || speechHelper.isRecording() && isUserSpeaking
                    ) {
                        VisionLog.warn("LiveRecognizePresenter", "return to solve loop speak violation")
                        return
                    }
                    if ((chatStatus == ChatStatus.Waiting || chatStatus == ChatStatus.Recording) && isUserSpeaking) {
                        VisionLog.warn("LiveRecognizePresenter", "return to solve loop speak violation")
                        return
                    }
                } else {
                    VisionLog.warn(
                        "LiveRecognizePresenter",
                        "picture not upload success, and duration is bigger than 5000"
                    )
                }
            }
            // Example: an answer with chunks idx 1 Wait, 2 Wait, 3 Over. Chunk 1 opens a stream,
            // and chunks 2 and 3 are appended. Because chunk 3 is Over, the first chunk of the
            // next answer opens a new stream.
            if (isFirstResult || message.idx == 1) {
                speechId = SpeechHelper.instance.startWordsStream(this)
            }
            val overStatus = ChatMessage.MessageStatus.Over
            isFirstResult = message.messageStatus == overStatus
            // Any error code other than 10018, null included, re-speaks the last answer unless the
            // user stopped speaking under 200 ms ago. Code 10018 sends a logged-out user to
            // WelcomeToChatActivity when isFingerPrintSDKEnable() is true and the message was not
            // interrupted; otherwise it ends the turn.
            if (message.isErrorMessage) {
                val errorCode1 = message.errorCode
                if (errorCode1 == null || errorCode1 != 10018) {
                    if (initialized && abs(userSpeakStopTime - System.currentTimeMillis()) < 200L) {
                        VisionLog.debug("LiveRecognizePresenter", "User speak to stop, so ignore it")
                    } else {
                        (view as RecognizeView?)?.showCamera()
                        reSpeakLastAnswerMessage(message.errorCode == 40007)
                    }
                } else if (CommonManager.isFingerPrintSDKEnable()
                    && AccountHelper.getInstance()?.isLoggedIn != true
                    && !message.isInterrupt
                ) {
                    VisionLog.debug("LiveRecognizePresenter", "goto WelcomeToChatActivity ")
                    SpeechHelper.instance.cancelSpeak()
                    FeedbackUtils.instance.stopSound()
                    ARouter.getInstance().build("/module_chat/WelcomeToChatActivity").navigation()
                } else {
                    (view as RecognizeView?)?.showCamera()
                    // The flag is set before clickPause so later startRecord calls return.
                    // clickPause(false) saves the state without switching to Paused. Exception
                    // type 2 is then shown while the text is spoken, and onSpeakBegin keeps that
                    // status because of the flag.
                    isStopRecordByLoginExpire = true
                    SpeechHelper.instance.cancelRecord2()
                    clickPause(false)
                    changeChatStatus(ChatStatus.Exception, 2)
                    speakText(text.orEmpty())
                }
            } else {
                // A normal chunk is appended to the current stream and marked final when the
                // message is Over.
                SpeechHelper.instance.onWordsInput2(text, message.messageStatus == overStatus, speechId)
            }
        }
    }

    /**
     * Re-speaks the last answer from the start in a fresh words stream, using AnswerReSpeakTask on
     * Dispatchers.Default. Calls within 500 ms of the previous accepted call return early.
     * Example: after a call accepted at 20,000 ms, a call at 20,300 ms is ignored and one at
     * 20,600 ms goes ahead.
     */
    fun reSpeakLastAnswerMessage(isSpeakViolation: Boolean) {
        val interval = abs(System.currentTimeMillis() - speakErrorTime)
        if (interval < 500L) {
            VisionLog.debug(
                "LiveRecognizePresenter",
                "reSpeakLastAnswerMessage abs(System.currentTimeMillis() - speakErrorTime)  = $interval  < 500 return"
            )
            return
        }
        speakErrorTime = System.currentTimeMillis()
        // A violation re-speak takes the last stored message directly; otherwise it takes the
        // model's last message for the current initialized value.
        val message = if (isSpeakViolation) {
            chatModel.getChatManger().messageStore.getLastMessage()
        } else {
            chatModel.getLastMessage(initialized)
        }
        if (message != null) {
            if (message.roleType == ChatMessage.RoleType.Answer) {
                val currentTimeMillis = System.currentTimeMillis()
                val errorCode = message.errorCode
                // Same repeat guard as in onMessageUpdate. Only a 40007 answer that gets through
                // restarts the 5000 ms window, by storing the current time.
                if (errorCode != null && errorCode == 40007) {
                    val duration = abs(currentTimeMillis - speakViolationStartTime)
                    val speechHelper = SpeechHelper.instance
                    VisionLog.debug(
                        "LiveRecognizePresenter",
                        "isRecording:${speechHelper.isRecording()},isSpeaking:${speechHelper.isSpeaking()},speakViolationDuration:$duration,currentStatus:$chatStatus,userSpeaking:${isUserSpeaking}mFirstUploadImageSuccess:$isFirstUploadImageSuccess"
                    )
                    if (isFirstUploadImageSuccess || duration <= 5000L) {
                        if (duration < 5000L) {
                            VisionLog.warn("LiveRecognizePresenter", "return to solve loop speak violation")
                            return
                        }
                        if (chatStatus == ChatStatus.Thinking || chatStatus == ChatStatus.Speaking
                            || speechHelper.isSpeaking() || speechHelper.isRecording() && isUserSpeaking
                        ) {
                            VisionLog.warn("LiveRecognizePresenter", "return to solve loop speak violation")
                            return
                        }
                        if ((chatStatus == ChatStatus.Waiting || chatStatus == ChatStatus.Recording) && isUserSpeaking) {
                            VisionLog.warn("LiveRecognizePresenter", "return to solve loop speak violation")
                            return
                        }
                    } else {
                        VisionLog.warn(
                            "LiveRecognizePresenter",
                            "picture not upload success, and duration is bigger than 5000"
                        )
                    }
                    VisionLog.debug("LiveRecognizePresenter", "start speak violation content")
                    speakViolationStartTime = currentTimeMillis
                }
                val speechHelper = SpeechHelper.instance
                // Running speech is cancelled before the new stream opens, so the re-spoken answer
                // does not mix with the old stream.
                speechHelper.cancelSpeak()
                speechId = speechHelper.startWordsStream(this)
                launch(Dispatchers.Default, block = AnswerReSpeakTask(message, this, null))
            } else {
                VisionLog.warn("LiveRecognizePresenter", "reSpeak last message not answer")
            }
        }
    }

    /**
     * Sends the saved frame as an image question followed by its text. An empty save path sends
     * nothing and restarts recording as a non-user click. In face-record mode nothing is sent and
     * sendStatus is left unchanged.
     */
    fun sendImageMessage(text: String) {
        val imagePath = this.firstImgSavePath
        if (imagePath.length == 0) {
            onClickMicroPhone(false, false)
            return
        }
        val chatManager = chatModel.getChatManger()
        VisionLog.info("ChatManager", "sendImageMessage, currentSendStatus: ${chatManager.sendStatus}")
        val faceRecord = chatManager.faceRecord
        if (faceRecord != null && faceRecord.isFaceRecordModel) {
            VisionLog.debug("ChatManager", "sendImageMessage Current is face record\uff0c just return")
        } else {
            // Set to Busy before the messages are built; lastSendTime is stamped just before the
            // task is posted.
            chatManager.sendStatus = ChatState.Busy
            // Three messages go together: the image ask (Wait, frozen, with the path), the text
            // ask already Over and SUCCESS, and an empty answer from MessageRepository for the
            // reply.
            val imageMessage = ChatMessage(
                ChatMessage.RoleType.Ask,
                ChatMessage.MessageStatus.Wait,
                ChatMessage.MessageType.Image,
                text,
                imagePath,
                0,
                isFreeze = true
            )
            val textMessage = ChatMessage(
                ChatMessage.RoleType.Ask,
                ChatMessage.MessageStatus.Over,
                ChatMessage.MessageType.Text,
                text,
                null,
                0,
                sendResult = ChatMessage.SendResult.SUCCESS
            )
            val answerMessage = MessageRepository.createAnswerMessage("")
            chatManager.lastSendTime = System.currentTimeMillis()
            val currentRecord = chatManager.faceRecord
            // Face-record mode is checked again right before SendImageTask is posted to the main
            // thread.
            if (currentRecord != null && currentRecord.isFaceRecordModel) {
                VisionLog.debug("ChatManager", "optImageAndTextMessage Current is face record\uff0c just return")
            } else {
                MainThreadPoster.execute(SendImageTask(chatManager, imageMessage, textMessage, answerMessage))
            }
        }
    }

    /**
     * Sends a recognised question, or drops it in background. With initialized and
     * isFirstUploadImageSuccess both false, the text is parked and the status moves to Thinking;
     * while Paused, beforePauseState becomes Thinking instead, so clickResume takes the Thinking
     * branch. Otherwise the text is shown and sent with the "vision_aid_video" extra.
     */
    fun speak(text: String) {
        VisionLog.debug(
            "LiveRecognizePresenter",
            "sendMsg $text mIsBackGround = $isBackground mIsFreeze = $initialized mQA_NotFreeze_isUploadingImage = $isFirstUploadImageSuccess"
        )
        if (isBackground) {
            return
        }
        if (!initialized && !isFirstUploadImageSuccess) {
            pendingMessage = text
            val status = chatStatus
            if (status == ChatStatus.Paused) {
                beforePauseState = ChatStatus.Thinking
            } else if (status != ChatStatus.Thinking) {
                val speechHelper = SpeechHelper.instance
                if (speechHelper.isSpeaking()) {
                    speechHelper.cancelSpeak()
                }
                changeChatStatus(ChatStatus.Thinking, -1)
            }
        } else {
            pendingMessage = null
            (view as RecognizeView?)?.showResultText(text, false)
            VisionLog.debug("LiveRecognizePresenter", "sendMsg $text ")
            sendMessage(text, "vision_aid_video")
        }
    }

    /**
     * Stops the session for background or exit. The face-record job is cancelled, isBackground is
     * set and both monitors stop. On exit, speech and recording are cancelled and the last message
     * is removed; otherwise the last stored message is removed only while the view shows loading.
     * The upload, busy and pending state is reset at the end.
     */
    fun release(fromExit: Boolean) {
        if (speechJob?.isActive == true) {
            speechJob?.cancel()
        }
        isBackground = true
        networkMonitor.stopListening()
        microphoneMonitor.unregisterFocusLossListener()
        if (fromExit) {
            val speechHelper = SpeechHelper.instance
            speechHelper.cancelSpeak()
            val message = chatModel.getLastMessage(initialized)
            if (message != null) {
                LiveChatListener.removeMessage(message.id)
            }
            speechHelper.cancelRecord2()
        } else {
            val recognizeView = view as RecognizeView?
            if (recognizeView != null && recognizeView.isLoading()) {
                val message = chatModel.getChatManger().messageStore.getLastMessage()
                if (message != null) {
                    LiveChatListener.removeMessage(message.id)
                }
            }
        }
        (view as RecognizeView?)?.hideProgress()
        isFirstUploadImageSuccess = false
        busy = false
        pendingMessage = null
    }

    /**
     * Counterpart of release. It clears the per-session blocks, stamps resumeTime and restarts
     * both monitors. With restart, PresenterTask(3) runs through TaskUtils.runWithCheck, and an
     * active face record sets the status to Speaking.
     */
    fun resume(restart: Boolean) {
        isStopRecordByLoginExpire = false
        speakViolationCount = 0
        exceptionCount = 0
        isRecordEnd = true
        isUserSpeaking = false
        isBackground = false
        isLastSpeakAskMe = false
        forceStopRecordByFocusLoss = false
        resumeTime = System.currentTimeMillis()
        networkMonitor.startListening(networkListener, "LiveRecognizePresenter")
        microphoneMonitor.registerFocusLossListener(speechListener, "LiveRecognizePresenter")
        if (restart) {
            val task = PresenterTask(this, 3)
            TaskUtils.runWithCheck(PresenterCallback(this, 2), task)
            val faceRecord = chatModel.getChatManger().faceRecord
            if (faceRecord != null && faceRecord.isFaceRecord == 1) {
                changeChatStatus(ChatStatus.Speaking, -1)
            }
        }
    }

    /**
     * Opens a new words stream and sends the whole text as its final chunk; the text is dropped in
     * background.
     */
    fun speakText(text: String) {
        val log = "speck text = $text"
        if (LogConfig.isDebugEnabled()) {
            Log.d("LiveRecognizePresenter", log)
        }
        if (isBackground) {
            return
        }
        val speechHelper = SpeechHelper.instance
        speechId = speechHelper.startWordsStream(this)
        speechHelper.onWordsInput2(text, true, speechId)
    }

    /**
     * Starts ASR for the user's next question. The guards run in order: closed session, active
     * face record, network not connecting, focus loss, login expiry. isFirstSpeak is cleared even
     * when a guard returns. The status change (Waiting or Recording) happens before the checks for
     * a running recorder and an unfinished record, so the display can switch without ASR starting.
     */
    fun startRecord(toWaiting: Boolean, changeStatus: Boolean) {
        val speechHelper = SpeechHelper.instance
        val recognizeView = view as LiveRecognizeFragment?
        val faceRecord = chatModel.getChatManger().faceRecord
        VisionLog.debug(
            "LiveRecognizePresenter",
            "startRecord isCloseQa = $isCloseQa isFirstSpeak = $isFirstSpeak isecording = ${speechHelper.isRecording()} changeStatus = $changeStatus forceStopRecordByFocusLoss = $forceStopRecordByFocusLoss mView?.isNetworkConnecting() = ${recognizeView?.isNetworkConnecting()}mRecordEnd = $isRecordEnd isFaceRecord = ${faceRecord != null && faceRecord.isFaceRecord == 1}  mStopRecordCauseOfLoginExpire = $isStopRecordByLoginExpire"
        )
        isFirstSpeak = false
        if (isCloseQa) {
            return
        }
        val currentRecord = chatModel.getChatManger().faceRecord
        if (currentRecord != null && currentRecord.isFaceRecord == 1) {
            VisionLog.warn("LiveRecognizePresenter", "is face recording, return")
            return
        }
        val currentView = view as LiveRecognizeFragment?
        if (currentView != null && !currentView.isNetworkConnecting()) {
            return
        }
        if (forceStopRecordByFocusLoss) {
            VisionLog.warn("LiveRecognizePresenter", "startRecord forceStopRecordByFocusLoss = true, return")
            return
        }
        if (isStopRecordByLoginExpire) {
            VisionLog.warn("LiveRecognizePresenter", "account expire, return")
            return
        }
        isRecognizeVideoEnd = true
        pendingText = null
        if (changeStatus) {
            (view as RecognizeView?)?.showCamera()
            changeChatStatus(if (toWaiting) ChatStatus.Waiting else ChatStatus.Recording, -1)
        }
        if (speechHelper.isRecording()) {
            VisionLog.warn("LiveRecognizePresenter", "startRecord, but it is recording, just return")
            return
        }
        if (!isRecordEnd) {
            VisionLog.warn("LiveRecognizePresenter", "startRecord, but before record is not end, just return")
            return
        }
        microphoneMonitor.requestFocus()
        VisionLog.debug(
            "LiveRecognizePresenter",
            "speech isSpeaking = ${speechHelper.isSpeaking()} changeStatus = $changeStatus"
        )
        // For a status-changing start, a new words stream replaces speechId only when TTS is idle.
        if (changeStatus && !speechHelper.isSpeaking()) {
            speechId = speechHelper.startWordsStream(this)
        }
        isUserSpeaking = false
        speechHelper.startAsr(speechRecognizeCallback)
    }

    /**
     * Ends the Q&A. Removing the observer stops lifecycle events from touching networkCallback,
     * which is unregistered here only if still registered and the lifecycle is at least STARTED.
     * isCloseQa then blocks recording and makes onSuccess close the page. Sound, recording, speech
     * and progress stop, and the "LiveRecognizeModel" listener is removed.
     */
    fun closeQa(lifecycle: Lifecycle) {
        lifecycle.removeObserver(this)
        if (isNetworkCallbackRegistered && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            isNetworkCallbackRegistered = false
            CommonApplication.getContext().getSystemService(ConnectivityManager::class.java)
                ?.unregisterNetworkCallback(networkCallback)
        }
        isCloseQa = true
        FeedbackUtils.instance.stopSound()
        val speechHelper = SpeechHelper.instance
        speechHelper.cancelRecord2()
        speechHelper.cancelSpeak()
        (view as RecognizeView?)?.hideProgress()
        chatModel.getChatManger().removeBusinessListener("LiveRecognizeModel")
    }

    /**
     * Stores the record on the chat manager and launches FaceRecordUpdateTask. The job replaces
     * speechJob, so release cancels only the latest one.
     */
    fun updateFaceRecord(faceRecord: GptFaceRecord) {
        chatModel.getChatManger().faceRecord = faceRecord
        speechJob = launch(Dispatchers.Default, block = FaceRecordUpdateTask(this, null))
    }

    override fun onSpeakEnd() {
        VisionLog.debug("LiveRecognizePresenter", "onSpeakEnd() called")
    }

    override fun onFail() {
        VisionLog.debug("LiveRecognizePresenter", "onFail() called\uff0c tts on fail")
    }

    /**
     * A non-empty selected name from the view is returned for any index, ahead of the base class
     * label.
     */
    override fun getLabel(index: Int): String? {
        val selectedName = (view as RecognizeView?)?.selectedName
        if (!selectedName.isNullOrEmpty()) {
            return selectedName
        }
        return super.getLabel(index)
    }

    override fun onPlayProgress(percent: Int, beginPos: Int, endPos: Int) {
        VisionLog.verbose(
            "LiveRecognizePresenter",
            "onPlayProgress() called with: percent = $percent, beginPos = $beginPos, endPos = $endPos"
        )
        (view as RecognizeView?)?.showCamera()
    }

    /**
     * Each TTS start takes audio focus. Only once the camera is ready does it switch to Speaking
     * (unless the login has expired) and vibrate.
     */
    override fun onSpeakBegin() {
        microphoneMonitor.requestFocus()
        (view as RecognizeView?)?.showCamera()
        val recognizeView = view as RecognizeView?
        if (recognizeView != null && recognizeView.isCameraReady) {
            if (!isStopRecordByLoginExpire) {
                changeChatStatus(ChatStatus.Speaking, -1)
            }
            SoundUtils.vibrate()
        }
    }

    /**
     * Focus is given up while TTS is paused and taken back in onSpeakResumed.
     */
    override fun onSpeakPaused() {
        microphoneMonitor.abandonFocus()
        (view as RecognizeView?)?.showCamera()
    }

    override fun onSpeakResumed() {
        microphoneMonitor.requestFocus()
        (view as RecognizeView?)?.showCamera()
        val recognizeView = view as RecognizeView?
        if (recognizeView != null && recognizeView.isCameraReady && !isStopRecordByLoginExpire) {
            changeChatStatus(ChatStatus.Speaking, -1)
        }
    }

    /**
     * Keeps networkCallback registered from ON_START to ON_STOP, with isNetworkCallbackRegistered
     * mirroring that for closeQa.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        VisionLog.debug(
            "LiveRecognizePresenter",
            "onStateChanged() called with: source = $source, event = $event"
        )
        when (event) {
            Lifecycle.Event.ON_START -> {
                isNetworkCallbackRegistered = true
                val manager = CommonApplication.getContext().getSystemService(ConnectivityManager::class.java)
                manager?.registerDefaultNetworkCallback(networkCallback)
            }
            Lifecycle.Event.ON_STOP -> {
                isNetworkCallbackRegistered = false
                val manager = CommonApplication.getContext().getSystemService(ConnectivityManager::class.java)
                manager?.unregisterNetworkCallback(networkCallback)
            }
            else -> {}
        }
    }

    /**
     * Called when TTS finishes successfully. A closed session closes the page here; otherwise
     * PresenterTask(1) runs through TaskUtils.runWithCheck.
     */
    override fun onSuccess() {
        VisionLog.debug("LiveRecognizePresenter", "onSuccess() called mLastSpeakIsAskMe = $isLastSpeakAskMe")
        isFirstSpeak = false
        if (isCloseQa) {
            (view as LiveRecognizeFragment?)?.closePage()
            return
        }
        val task = PresenterTask(this, 1)
        TaskUtils.runWithCheck(PresenterCallback(this, 1), task)
    }

    override fun onInterrupted() {
        (view as LiveRecognizeFragment?)?.onSpeakInterrupted()
    }

    /**
     * Updates chatStatus and the fragment's display together. type is passed through: -1 normally,
     * 2 for the login-expiry Exception.
     */
    fun changeChatStatus(status: ChatStatus, type: Int = -1) {
        VisionLog.debug("LiveRecognizePresenter", "changeChatStatus chatStatus = $status")
        chatStatus = status
        (view as LiveRecognizeFragment?)?.updateChatStatus(status, type)
    }

    /**
     * Saves the current state for clickResume and halts its activity. TTS pauses for Connecting,
     * Speaking and Thinking, and recording stops for Recording and Waiting. Any other state only
     * logs and leaves beforePauseState as it was. With changeStatus false, Paused is not set.
     */
    fun clickPause(changeStatus: Boolean) {
        VisionLog.debug("LiveRecognizePresenter", "clickPause:$chatStatus  changeStatus = $changeStatus")
        when (chatStatus) {
            ChatStatus.Connecting -> {
                SpeechHelper.instance.pauseSpeak2()
                beforePauseState = chatStatus
            }
            ChatStatus.Speaking -> {
                SpeechHelper.instance.pauseSpeak2()
                beforePauseState = chatStatus
            }
            ChatStatus.Recording, ChatStatus.Waiting -> {
                SpeechHelper.instance.stopRecord2()
                beforePauseState = chatStatus
            }
            ChatStatus.Thinking -> {
                SpeechHelper.instance.pauseSpeak2()
                beforePauseState = chatStatus
            }
            else -> VisionLog.warn("LiveRecognizePresenter", "executePause type error:$chatStatus")
        }
        (view as RecognizeView?)?.showCamera()
        if (changeStatus) {
            changeChatStatus(ChatStatus.Paused, -1)
        }
    }

    /**
     * Leaves face recording only when isFaceRecord is 1: it becomes 0, name and role are blanked,
     * and the record goes through updateFaceRecord. With needSpeak, the flags are reset and the
     * quit text is spoken. The face detector is reset in every case.
     */
    fun exitFaceRecord(needSpeak: Boolean) {
        val chatManager = chatModel.getChatManger()
        VisionLog.debug(
            "LiveRecognizePresenter",
            "exitFaceRecord getChatManger().mFaceRecord?.isFaceRecord == TRUE ? ${chatManager.faceRecord?.isFaceRecord == 1}"
        )
        if (chatManager.faceRecord?.isFaceRecord == 1) {
            chatManager.faceRecord?.isFaceRecord = 0
            chatManager.faceRecord?.faceName = ""
            chatManager.faceRecord?.faceRole = ""
            chatManager.faceRecord?.let { updateFaceRecord(it) }
            if (needSpeak) {
                chatManager.resetFaceRecordFlags()
                val quitText = CommonApplication.getContext().resources.getString(R.string.cm_quit_facing_record)
                speakText(quitText)
            }
        }
        FaceDetectManager.getInstance().reset()
    }

    /**
     * Returns isFreeze of the first image ask in message order, or false when there is no image
     * ask.
     */
    fun isImageFreeze(): Boolean {
        for (message in chatModel.getChatManger().messageStore.messages) {
            if (message.roleType == ChatMessage.RoleType.Ask
                && message.messageType == ChatMessage.MessageType.Image
            ) {
                return message.isFreeze
            }
        }
        return false
    }
}
