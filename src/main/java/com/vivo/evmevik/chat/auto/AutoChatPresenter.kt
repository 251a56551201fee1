/*
 * Drives a hands-free voice chat screen as a state machine over ChatStatus. It turns lifecycle
 * events, microphone taps, speech-recognition results and model message callbacks into status
 * changes, text-to-speech streams and model calls. Pausing works in two halves: clickPause saves
 * the active status in mBeforePauseState, and clickResume later replays it. mBeforeChangeIsPause
 * remembers whether the chat was already Paused before a camera trip or an error, so the reset
 * paths can return to Paused. mNetConnect gates every status change except Exception, and
 * registerLifecycle must run first so that lifecycle events can register and drop the listeners.
 */
package com.vivo.evmevik.chat.auto

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.ActivityTracker
import speech.AudioFocusManager
import speech.RecordingMonitor
import app.chat.ActivityResultHandler
import app.chat.AutoChatRecordListener
import app.chat.AutoChatSpeechListener
import app.chat.AutoChatView
import app.chat.ChatErrorAction
import app.lorvorix.ChatStatus
import app.chat.ChatStatusAction
import app.chat.ChatTextUpdateTask
import app.chat.NetworkChangeCallback
import app.chat.RecordLossListener
import app.chat.RetakeListener
import app.chat.SendImageAction
import app.chat.SpeechRecognizeListener
import chat.ChatInitializer
import chat.ChatManager
import com.google.gson.Gson
import com.vivo.evmevik.chat.retake.RetakeActivity
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.bean.ChatMessage
import com.vivo.evmevik.common.mvp.MVPPresenter
import com.vivo.evmevik.processcore.gpt.ChatModel
import app.event.IdGenerator
import app.thread.MainThreadPoster
import quality.MessageHandler
import app.evmevik.EvmeVikHelper
import text.StringUtils
import app.util.FeedbackUtils
import app.util.PackageUtils
import app.util.UiUtils
import app.util.VisionLog
import app.speech2.SpeechHelper

class AutoChatPresenter(mModel: AutoChatModel, mView: AutoChatView) :
    MVPPresenter<AutoChatModel, AutoChatView>(mModel, mView), LifecycleEventObserver,
    RetakeListener {
    @JvmField val mGson = Gson()

    /**
     * Within this class only changeChatStatus assigns it, and the initial Connecting value is
     * never pushed to the view until a change happens.
     */
    @JvmField var mCurrentChatStatus = ChatStatus.Connecting
    @JvmField var mCurrentImagePath: String? = null
    /**
     * Filled by clickPause with the status that was active when pausing. clickResume reads it and
     * clears it in its Recording, Waiting, Thinking and Speaking branches. onImageUploadSuccess
     * sets it to Thinking while paused, so a resume continues into the answer.
     */
    private var mBeforePauseState: ChatStatus? = null
    /**
     * True when the status was Paused at the last markIsPause. resetByException and the failed
     * branch of resetByRetake use it to go back to Paused instead of recording or resuming.
     */
    @JvmField var mBeforeChangeIsPause = false
    private var mRecordListenerManager = RecordingMonitor()
    @JvmField var mAudioFocusManager = AudioFocusManager()
    /**
     * One-shot skip flag. Setting it to false before opening the camera or the input chat makes
     * the next setPause return early instead of calling gotoBackground. Both setPause and
     * setResume re-arm it to true.
     */
    private var mShouldPause = true
    @JvmField var mPreSpeakErrorTime: Long = -1L
    /**
     * When true, the next setResume clears it and skips resetByBackground that one time.
     */
    @JvmField var isFromCamera = false
    private var isFromInput = false
    /**
     * Recognition text handed to parseIntention, which always nulls it after reading.
     */
    @JvmField var mLastAsrResult: String? = null

    /**
     * Cleared by startRecord before each new recognition session starts.
     */
    @JvmField var mTempAsrResult: String? = null

    /**
     * Messages whose id equals this value are ignored by onMessage and onMessageUpdate. While it
     * is null, nothing is filtered.
     */
    private var mInterruptMessageId: Long? = null

    /**
     * Recognition text that arrived while Paused. clickResume sends it as the question instead of
     * restarting recording, then nulls it.
     */
    private var mStopRecordStr: String? = null

    /**
     * Set back to true on every registerNetworkListener call.
     */
    @JvmField var mFirstNetWorkChange = true

    @JvmField val mNetChangeHandler: Handler = Handler(Looper.getMainLooper(), MessageHandler(3, this))

    /**
     * Id of the text-to-speech stream opened by the latest startWordsStream. Every onWordsInput2
     * call passes it, so text chunks go to that stream.
     */
    private var mSpeechId: Long? = null

    /**
     * Time of the last send or resume, in milliseconds. checkPreAskMessage treats 0 as "never set"
     * and otherwise measures silence from it.
     */
    @JvmField var mPreSpeakTime: Long = 0

    private val mGptInitCallback = SendImageAction(this)

    /**
     * Spoken phrases that trigger a retake. parseIntention matches them against both the raw and
     * the digit-replaced recognition text.
     */
    private val mRetakeCommand: Array<String> by lazy {
        CommonApplication.Companion.getApplication().resources.getStringArray(com.vivo.evmevik.R.array.retake_options)
    }

    /**
     * Seeded once in init. changeChatStatus drops every status except Exception while it is false.
     */
    @JvmField var mNetConnect = false
    private val mASRStartCallback = SpeechRecognizeListener(this, mView)
    private val mTTSSpeakCallback = AutoChatSpeechListener(this, mView)
    private val mRecordListener = AutoChatRecordListener(this)
    private val mAudioFocusLossListener = RecordLossListener(this)
    private val mNetWorkListener = NetworkChangeCallback(this)
    @JvmField var mIsBackGround = false

    /**
     * Localized word that replaces the digit "1" in recognition text before retake matching.
     */
    private val mTextOne: String by lazy {
        CommonApplication.Companion.getApplication().resources.getString(com.vivo.evmevik.R.string.cm_tts_number_one)
    }

    /**
     * Counts as connected only when the active network has a Wi-Fi or cellular transport. For
     * example, an active network with only an Ethernet transport, a missing ConnectivityManager or
     * no active network all leave mNetConnect false.
     */
    init {
        val manager: ConnectivityManager? = CommonApplication.Companion.getApplication()
            .getSystemService(ConnectivityManager::class.java)
        var isConnected = false
        if (manager != null) {
            val currentNetwork = manager.activeNetwork
            if (currentNetwork != null) {
                val caps = manager.getNetworkCapabilities(currentNetwork)
                val result = caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                        caps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
                isConnected = result
            }
        }
        mNetConnect = isConnected
    }

    /**
     * ON_START and ON_STOP register and drop the default-network callback. ON_RESUME and ON_PAUSE
     * arm and disarm recording and focus monitoring. All other events are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        VisionLog.debug(TAG, "onStateChanged() called with: source = $source, event = $event")
        when (event) {
            Lifecycle.Event.ON_START -> {
                registerNetworkListener()
            }
            Lifecycle.Event.ON_RESUME -> {
                setResume()
            }
            Lifecycle.Event.ON_PAUSE -> {
                setPause()
            }
            Lifecycle.Event.ON_STOP -> {
                unregisterNetworkListener()
            }
            else -> {
            }
        }
    }

    /**
     * Model listeners and the initial status are set before the observer is added. addObserver
     * replays events up to the current lifecycle state, so setResume can run right here and
     * already sees the isFromInput flag set by initMessageStatus.
     */
    fun registerLifecycle(lifecycle: Lifecycle, isInput: Boolean) {
        registerBusinessListener()
        initMessageStatus(isInput)
        lifecycle.addObserver(this)
    }

    /**
     * 注消监听
     */
    fun unregisterLifecycle(lifecycle: Lifecycle) {
        // Removes the observer first, so no lifecycle event reaches the presenter while its model
        // listeners are being torn down.
        lifecycle.removeObserver(this)
        unRegisterBusinessListener()
        mModel.unRegisterBusinessListener()
    }

    /**
     * On the input path, isFromInput makes the next setResume skip its reset, and one-shot
     * recording starts. Otherwise Connecting is shown and the init callback is handed to the model
     * before ChatInitializer.initChat3 is called.
     */
    private fun initMessageStatus(isInput: Boolean) {
        if (isInput) {
            isFromInput = true
            resetByInput()
        } else {
            changeChatStatus(ChatStatus.Connecting)
            VisionLog.debug(TAG, "mGptInitCallback: $mGptInitCallback")
            mModel.setInitSuccessCallback(mGptInitCallback)
            ChatInitializer.initChat3()
            loadImageViewContent()
        }
    }

    /**
     * Re-arms the recording monitor and the audio-focus loss listener on every resume and resets
     * mShouldPause. Returning from the camera or from input skips resetByBackground once. For
     * example, with isFromCamera true the flag is cleared and the method returns early.
     */
    private fun setResume() {
        mPreSpeakTime = System.currentTimeMillis()
        mIsBackGround = false
        mRecordListenerManager.startListening(mRecordListener, TAG)
        mAudioFocusManager.registerFocusLossListener(mAudioFocusLossListener, TAG)
        mShouldPause = true
        if (isFromCamera) {
            VisionLog.debug(TAG, "is from camera")
            isFromCamera = false
            return
        }

        if (isFromInput) {
            VisionLog.debug(TAG, "is from input")
            isFromInput = false
            return
        }

        resetByBackground()
    }

    /**
     * Drops the monitors on every pause. If mShouldPause was false because of a camera or input
     * jump, it re-arms the flag and returns without pausing the chat; otherwise it goes to the
     * background.
     */
    private fun setPause() {
        mIsBackGround = true
        mRecordListenerManager.stopListening()
        mAudioFocusManager.unregisterFocusLossListener()
        VisionLog.verbose(TAG, "setPause mShouldPause:$mShouldPause")
        if (!mShouldPause) {
            mShouldPause = true
            return
        }
        gotoBackground()
    }

    fun loadImageViewContent() {
        MainThreadPoster.execute(ChatStatusAction(this, 2))
    }

    private fun registerBusinessListener() {
        mModel.registerBusinessListener()
    }

    fun unRegisterBusinessListener() {
        mModel.unRegisterBusinessListener()
    }

    /**
     * Stops generating the last answer, if there is one, before unregistering. The cast requires
     * the view to be an AutoChatActivity.
     */
    fun exitChat() {
        val lastChatMessage = mModel.getLastAnswerMessage()
        if (lastChatMessage != null) {
            mModel.stopGenerate(lastChatMessage.id)
        }

        unRegisterBusinessListener()
        (mView as AutoChatActivity).stopThinkSounds()
    }

    fun getChatManger(): ChatManager {
        return mModel.getChatManager()
    }

    /**
     * Resets mFirstNetWorkChange before each registration. registerDefaultNetworkCallback reports
     * the current default network soon after registering, so that first report arrives with the
     * flag true.
     */
    private fun registerNetworkListener() {
        mFirstNetWorkChange = true
        val manager: ConnectivityManager? = CommonApplication.Companion.getApplication()
            .getSystemService(ConnectivityManager::class.java)
        manager?.registerDefaultNetworkCallback(mNetWorkListener)
    }

    private fun unregisterNetworkListener() {
        val manager: ConnectivityManager? = CommonApplication.Companion.getApplication()
            .getSystemService(ConnectivityManager::class.java)
        manager?.unregisterNetworkCallback(mNetWorkListener)
    }

    /**
     * Records whether the chat was already Paused before pausing it, so later resets can tell a
     * user pause from this forced one.
     */
    override fun gotoBackground() {
        markIsPause()
        clickPause()
    }

    /**
     * While the model is busy with an image, this only shows a toast and does not pause. Otherwise
     * it saves the pause state and opens the camera with error and status actions.
     */
    override fun gotoRetake() {
        if (mModel.isImageBusy) {
            FeedbackUtils.showToast(
                FeedbackUtils.instance,
                CommonApplication.Companion.getApplication().getString(R.string.cm_send_busy_now),
                0,
                6
            )
            return
        }

        markIsPause()
        takeImage(
            ChatErrorAction(this, 1),
            ChatStatusAction(this, 1)
        )
    }

    /**
     * Looks through the tracked activities for InputChatActivity by trimmed class name, starts it
     * only if none exists, and always finishes this screen. mShouldPause is cleared first, so the
     * resulting ON_PAUSE does not pause the chat.
     */
    private fun jumpInputChat() {
        val activities = ActivityTracker.activities
        val chatInputClassName = "com.vivo.evmevik.chat.input.InputChatActivity"
        var isChatActivityIsExist = false
        for (activity in activities) {
            if (StringUtils.trim(activity.javaClass.name).toString() == StringUtils.trim(chatInputClassName)
                    .toString()
            ) {
                isChatActivityIsExist = true
            }
        }

        //当页面切换至mChatActivity,set的时候不需要暂停的状态
        mShouldPause = false
        if (!isChatActivityIsExist) {
            val intent = Intent()
            intent.setClassName((mView as AutoChatActivity).packageName, chatInputClassName)
            (mView as AutoChatActivity).startActivity(intent)
        }

        (mView as AutoChatActivity).finish()
    }

    /**
     * Cancels any speech before leaving for the input screen.
     */
    override fun gotoInput() {
        SpeechHelper.shared.cancelSpeak()
        jumpInputChat()
    }

    /**
     * Pauses the chat first. A null image file calls onFailure. Foldable products use the system
     * capture intent; other products use RetakeActivity. Both get a content URI through the
     * packageName+".fileprovider" authority. When an exception is thrown, it is only logged and
     * onFailure is not invoked.
     */
    private fun takeImage(onImageTaken: (String) -> Unit, onFailure: (() -> Unit)? = null) {
        try {
            clickPause()
            val saveFile = mModel.generateImageFile()
            VisionLog.debug(TAG, "takeImage file path is:${saveFile?.absolutePath} ")
            if (null == saveFile) {
                VisionLog.warn(TAG, "takeImage file is not exit")
                onFailure?.invoke()
            } else {
                val intent: Intent
                if (UiUtils.isFoldableProduct()) {
                    intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                } else {
                    intent = Intent(mView as AutoChatActivity, RetakeActivity::class.java)
                }
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        mView as AutoChatActivity,
                        (mView as AutoChatActivity).packageName + ".fileprovider",
                        saveFile
                    )
                )
                mShouldPause = false
                PackageUtils.startActivityWithCallback(
                    mView as AutoChatActivity,
                    intent,
                    ActivityResultHandler(this, onImageTaken, saveFile, onFailure, 0)
                )
            }
        } catch (e: Exception) {
            VisionLog.error(TAG, "takeImage errorMsg: ${e.message}")
        }
    }

    /**
     * While offline, only Exception takes effect. For example, calling changeChatStatus(Thinking)
     * with mNetConnect false leaves both the status and the view unchanged.
     */
    fun changeChatStatus(chatStatus: ChatStatus) {
        VisionLog.verbose(TAG, "changeChatStatus chatStatus: $chatStatus isConnect:$mNetConnect")
        if (mNetConnect) {
            mCurrentChatStatus = chatStatus
            mView.changeCurrentView(mCurrentChatStatus)
        } else {
            if (chatStatus == ChatStatus.Exception) {
                mCurrentChatStatus = chatStatus
                mView.changeCurrentView(mCurrentChatStatus)
            }
        }
    }

    /**
     * Logs mBeforePauseState but stores only whether the current status is Paused.
     */
    private fun markIsPause() {
        VisionLog.debug(
            TAG,
            "afterChangePauseStateSet mCurrentChatStatus:${mBeforePauseState}"
        )
        mBeforeChangeIsPause = mCurrentChatStatus == ChatStatus.Paused
    }


    /**
     * Skips the thinking sounds while Paused, whereas beforeImageSend plays them unconditionally.
     */
    fun beforeSend() {
        mPreSpeakTime = System.currentTimeMillis()
        if (mCurrentChatStatus != ChatStatus.Paused) {
            mView.playThinkingSounds()
        }
    }

    fun beforeImageSend() {
        mPreSpeakTime = System.currentTimeMillis()
        mView.playThinkingSounds()

    }

    /**
     * Starts one-shot recording (status Waiting) and shows the last sent image again.
     */
    override fun resetByInput() {
        startRecord(true)
        loadLastMessageImage()
    }

    fun isException(): Boolean {
        return mCurrentChatStatus == ChatStatus.Exception
    }

    /**
     * Only error code 20005 shows the timeout toast; any other code is only logged.
     */
    fun onChatError(errorCode: Int) {
        VisionLog.verbose(TAG, "onChatError:$errorCode")
        if (errorCode == 20005) {
            FeedbackUtils.showToastRes(R.string.cm_send_time_out)
        }
    }

    /**
     * Error code 40007 speaks the failure text, which also cancels recording through speck. Any
     * other code shows it as a toast instead.
     */
    fun onImageUploadFail(errorCode: Int) {
        VisionLog.verbose(TAG, "onImageUploadFail() called with: errorCode = $errorCode")
        if (errorCode == 40007) {
            speck(
                CommonApplication.Companion.getApplication().applicationContext
                    .getString(com.vivo.evmevik.chat.R.string.cm_chat_image_upload_fail)
            )
        } else {
            FeedbackUtils.showToastRes(com.vivo.evmevik.chat.R.string.cm_chat_image_upload_fail)
        }
    }

    /**
     * If Paused, the saved state becomes Thinking so that resume follows the answer. If in any
     * state other than Thinking, it stops current speech and switches to Thinking. If already
     * Thinking, it resumes speech.
     */
    fun onImageUploadSuccess() {
        VisionLog.debug(TAG, "onImageUploadSuccess: $mCurrentChatStatus")
        if (mCurrentChatStatus == ChatStatus.Paused) {
            mBeforePauseState = ChatStatus.Thinking
        } else if (mCurrentChatStatus != ChatStatus.Thinking) {
            val speechHelper = SpeechHelper.shared
            if (speechHelper.isSpeaking()) {
                SpeechHelper.stopSpeak(speechHelper)
            }
            changeChatStatus(ChatStatus.Thinking)
        } else {
            SpeechHelper.shared.resumeSpeak2()
        }
    }

    /**
     * Takes the first Ask image message in list order. It does nothing if no such message exists
     * or it has no path.
     */
    fun loadLastMessageImage() {
        val message = mModel.getChatMessageList().firstOrNull {
            it.roleType == ChatMessage.RoleType.Ask &&
                    it.messageType == ChatMessage.MessageType.Image
        } ?: return
        val imagePath = message.imagePath ?: return
        mView.updateChatText(imagePath)
    }


    fun backup(outState: Bundle) {
        mModel.backUp(outState)
    }

    /**
     * Each Answer message opens a new speech stream and stores its id. If the chat is Paused,
     * speech is paused at once, so it stays silent until clickResume resumes it.
     */
    fun onMessage(chatMessage: ChatMessage) {
        VisionLog.verbose(TAG, "onMessage() called with: chatMessage = $chatMessage")

        val interruptMessageId = mInterruptMessageId
        val curChatMessageId = chatMessage.id
        if (interruptMessageId == null || interruptMessageId != curChatMessageId) {
            VisionLog.verbose(TAG, "onMessage:$chatMessage")
            if (chatMessage.roleType == ChatMessage.RoleType.Answer) {
                mSpeechId =
                    SpeechHelper.shared.startWordsStream(mTTSSpeakCallback)
                if (mCurrentChatStatus == ChatStatus.Paused) {
                    SpeechHelper.shared.pauseSpeak2()
                }
                VisionLog.debug(TAG, "mSpeechId:$mSpeechId")
            }
        } else {
            VisionLog.debug(TAG, "onMessage is interrupt id is:$mInterruptMessageId")
        }
    }

    fun onPictureSendInterrupt(answerMessage: ChatMessage) {
        (mView as AutoChatActivity).stopThinkSounds()
    }

    /**
     * An error answer stops speech and re-speaks the last answer in full. Otherwise displayText is
     * streamed, with the final flag set once the message status is Over.
     */
    fun onMessageUpdate(chatMessage: ChatMessage, displayText: String?) {
        VisionLog.info(TAG, "onMessageUpdate:$chatMessage")
        val interruptMessageId = mInterruptMessageId
        val curChatMessageId = chatMessage.id
        if (interruptMessageId == null || interruptMessageId != curChatMessageId) {
            if (chatMessage.roleType == ChatMessage.RoleType.Answer) {
                VisionLog.info(
                    TAG,
                    "onMessageUpdate:mSpeechId:$mSpeechId chatMessage:$chatMessage "
                )
                if (chatMessage.isErrorMessage) {
                    SpeechHelper.stopSpeak(SpeechHelper.shared)
                    reSpeakLastAnswerMessage()
                } else {
                    val isOver =
                        chatMessage.messageStatus == ChatMessage.MessageStatus.Over
                    SpeechHelper.shared
                        .onWordsInput2(displayText, isOver, mSpeechId)
                }
            }

        } else {
            VisionLog.debug(TAG, "onMessageUpdate is interrupt id is:$mInterruptMessageId")
        }
    }


    /**
     * Cancels current speech, opens a fresh stream and feeds the whole stored answer as final
     * text. A last message that is not an Answer is only logged.
     */
    private fun reSpeakLastAnswerMessage() {
        val message = mModel.getLastAnswerMessage()
        if (null != message) {
            if (message.roleType == ChatMessage.RoleType.Answer) {
                SpeechHelper.shared.run {
                    cancelSpeak()
                    mSpeechId = startWordsStream(mTTSSpeakCallback)
                    onWordsInput2(message.message, true, mSpeechId)
                }
            } else {
                VisionLog.warn(TAG, "reSpeak last message not answer")
            }
        }
    }

    /**
     * In Speaking, it cancels speech, then records one-shot if the answer is Over; otherwise it
     * stops generation and records continuously. Paused resumes the chat. Thinking stops speech
     * and generation and records only if the answer already has text. Any other status is just
     * logged.
     */
    fun onClickMicroPhone() {
        when (mCurrentChatStatus) {
            ChatStatus.Speaking -> {
                //打断
                val lastChatMessage = mModel.getLastAnswerMessage()
                if (lastChatMessage != null) {
                    SpeechHelper.shared.cancelSpeak()
                    if (lastChatMessage.messageStatus == ChatMessage.MessageStatus.Over) {
                        startRecord(true)
                    } else {
                        //停止回答
                        mModel.stopGenerate(lastChatMessage.id)
                        startRecord(false)
                    }
                }

                IdGenerator.reportDialogue("1", "dialogue_break")
            }

            ChatStatus.Paused -> {
                //继续
                clickResume()
                IdGenerator.reportDialogue("1", "re_start_suspend")
            }

            ChatStatus.Thinking -> {
                val lastChatMessage = mModel.getLastAnswerMessage()
                if (lastChatMessage != null) {
                    SpeechHelper.shared.run {
                        cancelSpeak()
                        mModel.stopGenerate(lastChatMessage.id)

                        val message = lastChatMessage.message
                        if (message != null && message.isNotEmpty()) {
                            startRecord(true)
                        }
                    }
                }

                IdGenerator.reportDialogue("1", "dialogue_break")
            }
            else -> {
                VisionLog.warn(TAG, "onClickMicroPhone type error")
            }
        }
    }

    /**
     * Recording and Waiting stop the recorder, while Thinking, Connecting and Speaking pause
     * speech. Each of these saves the status. Any other status keeps the old saved state but is
     * still set to Paused. While offline, changeChatStatus drops Paused, so the status stays
     * unchanged.
     */
    fun clickPause() {
        VisionLog.debug(TAG, "clickPause:$mCurrentChatStatus")
        when (mCurrentChatStatus) {
            ChatStatus.Recording -> {
                SpeechHelper.shared.stopRecord2()
                mBeforePauseState = mCurrentChatStatus
            }

            ChatStatus.Waiting -> {
                SpeechHelper.shared.stopRecord2()
                mBeforePauseState = mCurrentChatStatus
            }

            ChatStatus.Thinking -> {
                SpeechHelper.shared.pauseSpeak2()
                mBeforePauseState = mCurrentChatStatus
            }
            ChatStatus.Connecting -> {
                SpeechHelper.shared.pauseSpeak2()
                mBeforePauseState = mCurrentChatStatus
            }
            ChatStatus.Speaking -> {
                SpeechHelper.shared.pauseSpeak2()
                mBeforePauseState = mCurrentChatStatus
            }
            else -> {
                VisionLog.warn(TAG, "executePause type error:$mCurrentChatStatus")
            }
        }
        mView.pauseThinkingSounds()
        changeChatStatus(ChatStatus.Paused)
    }


    override fun resetByBackground() {
        VisionLog.debug(TAG, "resetByBackground")
        val chatStatusAction = ChatStatusAction(this, 3)
        val chatErrorAction = ChatErrorAction(this, 2)
        UiUtils.executeIfNetworkConnected(chatErrorAction, chatStatusAction)
    }

    /**
     * Does nothing when no state was saved. Each branch restores the behaviour that was
     * interrupted by clickPause.
     */
    fun clickResume() {
        VisionLog.debug(TAG, "clickResume mBeforePauseState:$mBeforePauseState")
        if (null != mBeforePauseState) {
            when (mBeforePauseState) {
                // Recognition text held while paused is sent as the question. When none is held,
                // continuous recording restarts.
                ChatStatus.Recording -> {
                    val stopRecordStr = mStopRecordStr
                    mStopRecordStr = null
                    mBeforePauseState = null

                    VisionLog.verbose(TAG, "stopRecordStr:$stopRecordStr")
                    if (stopRecordStr == null || stopRecordStr.isEmpty()) {
                        startRecord(false)
                    } else {
                        sendText(stopRecordStr)
                    }
                }

                ChatStatus.Waiting -> {
                    val stopRecordStr = mStopRecordStr
                    mStopRecordStr = null
                    mBeforePauseState = null

                    VisionLog.verbose(TAG, "stopRecordStr:$stopRecordStr")
                    if (stopRecordStr == null || stopRecordStr.isEmpty()) {
                        startRecord(false)
                    } else {
                        sendText(stopRecordStr)
                    }
                }

                // Resends only a failed image whose status is Over; any other last question is
                // only logged.
                ChatStatus.Connecting -> {
                    val lastChatMessage = mModel.getLastAskMessage()
                    lastChatMessage?.let {
                        val messageType = lastChatMessage.messageType
                        if (messageType == ChatMessage.MessageType.Image) {
                            val sendResult = lastChatMessage.sendResult
                            val status = lastChatMessage.messageStatus
                            if (sendResult == ChatMessage.SendResult.FAIL &&
                                status == ChatMessage.MessageStatus.Over
                            ) {
                                reSendImage(lastChatMessage)
                            } else {
                                VisionLog.error(TAG, "cant resend message:$lastChatMessage")
                            }
                        } else {
                            VisionLog.error(
                                TAG,
                                "before pause state is connect,but last ask message not image"
                            )
                        }
                    }
                }
                ChatStatus.Thinking -> {
                    val lastAskMessage = mModel.getLastAskMessage()
                    lastAskMessage?.apply {
                        // The resume target depends on how far the last question got: Wait
                        // re-reads the answer, Accept resumes speech while thinking, anything
                        // else resumes as Speaking.
                        when (lastAskMessage.messageStatus) {
                            ChatMessage.MessageStatus.Wait -> {
                                changeChatStatus(ChatStatus.Thinking)
                                mView.playThinkingSounds()
                                reSpeakLastAnswerMessage()
                            }

                            ChatMessage.MessageStatus.Accept -> {
                                changeChatStatus(ChatStatus.Thinking)
                                mView.playThinkingSounds()
                                SpeechHelper.shared.resumeSpeak2()
                            }

                            else -> {
                                changeChatStatus(ChatStatus.Speaking)
                                mView.pauseThinkingSounds()
                                SpeechHelper.shared.resumeSpeak2()
                            }
                        }
                    }

                    // With no question asked yet, resuming from Thinking falls back to continuous
                    // recording.
                    if (lastAskMessage == null) {
                        startRecord(false)
                    }
                    mBeforePauseState = null
                }
                ChatStatus.Speaking -> {
                    SpeechHelper.shared.resumeSpeak2()
                    mBeforePauseState = null
                }
                else -> VisionLog.warn(TAG, "clickResume not support status:$mBeforePauseState")
            }
        }
    }

    /**
     * Back to Paused if the user had paused before the error. Otherwise startRecord(true) sets
     * Waiting, the next line overrides it with Recording, and the tip text is cleared before the
     * recovery message is posted.
     */
    override fun resetByException() {
        if (mBeforeChangeIsPause) {
            changeChatStatus(ChatStatus.Paused)
        } else {
            startRecord(true)
            changeChatStatus(ChatStatus.Recording)
            mView.setTipText("")
            MainThreadPoster.post(
                ChatTextUpdateTask(
                    mView as AutoChatActivity,
                    CommonApplication.Companion.getApplication()
                        .getString(R.string.cm_recover_and_continue),
                    2
                )
            )
        }
    }

    /**
     * Saves the pause flag and pauses, then applies Exception, which changeChatStatus accepts even
     * offline.
     */
    override fun gotoException() {
        markIsPause()
        clickPause()
        changeChatStatus(ChatStatus.Exception)
        val chatStatusAction = ChatStatusAction(this, 0)
        val chatErrorAction = ChatErrorAction(this, 0)
        UiUtils.executeIfNetworkConnected(chatErrorAction, chatStatusAction)
    }

    fun sendImage() {
        MainThreadPoster.execute(ChatStatusAction(this, 4))
    }

    /**
     * Re-checks connectivity the same way init does. Online with success, it stops speech and
     * generation: an empty path falls back to one-shot recording, otherwise the image is sent and
     * shown as Thinking. Online without success, it returns to Paused or resumes. Offline, it
     * enters Exception, clears the pause flag so resetByException will record, and still sends a
     * non-null image.
     */
    override fun resetByRetake(isSuccess: Boolean, mImagePath: String?) {
        val manager: ConnectivityManager? = CommonApplication.Companion.getApplication()
            .getSystemService(ConnectivityManager::class.java)
        var isConnected = false
        if (manager != null) {
            val currentNetwork = manager.activeNetwork
            if (currentNetwork != null) {
                val caps = manager.getNetworkCapabilities(currentNetwork)
                val result = caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                        caps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
                isConnected = result
            }
        }
        if (isConnected) {
            VisionLog.debug(TAG, "resetByRetake")
            if (isSuccess) {
                SpeechHelper.stopSpeak(SpeechHelper.shared)
                val message = mModel.getLastAnswerMessage()
                if (message != null) {
                    mModel.stopGenerate(message.id)
                }

                if (mImagePath.isNullOrEmpty()) {
                    startRecord(true)
                    VisionLog.verbose(TAG, "take a null path:$mImagePath")
                    return
                }

                if (mModel.isBusy) {
                    val lastAnswerMessage = mModel.getLastAnswerMessage()
                    if (lastAnswerMessage != null) {
                        mModel.stopGenerate(lastAnswerMessage.id)
                    }
                }

                SpeechHelper.stopSpeak(SpeechHelper.shared)
                mView.playThinkingSounds()
                changeChatStatus(ChatStatus.Thinking)
                mModel.sendImage(mImagePath)
                mView.updateChatText(mImagePath)

            } else {
                if (mBeforeChangeIsPause) {
                    changeChatStatus(ChatStatus.Paused)
                } else {
                    clickResume()
                }
            }
        } else {
            gotoException()
            mBeforeChangeIsPause = false
            if (mImagePath != null) {
                mModel.sendImage(mImagePath)
                mView.updateChatText(mImagePath)
            }
        }
    }

    /**
     * Restores the model before reloading the image and recording, then stops any answer that was
     * still generating.
     */
    fun restoreBackup(saveInstanceState: Bundle) {
        mModel.restoreBackup(saveInstanceState)
        loadImageViewContent()
        startRecord(true)
        val lastChatMessage = mModel.getLastAnswerMessage()
        if (lastChatMessage != null) {
            mModel.stopGenerate(lastChatMessage.id)
        }
    }

    fun releaseChatAndSpeaking() {
        ChatModel.releaseChat()
        SpeechHelper.stopSpeak(SpeechHelper.shared)
    }

    /**
     * Does nothing while in the background. isOneShot true gives Waiting, and false gives
     * Recording. The temporary result is cleared before recognition starts.
     */
    fun startRecord(isOneShot: Boolean) {
        VisionLog.verbose(TAG, "mIsBackGround:$mIsBackGround")
        if (!mIsBackGround) {
            mView.pauseThinkingSounds()
            changeChatStatus(if (isOneShot) ChatStatus.Waiting else ChatStatus.Recording)
            mAudioFocusManager.requestFocus()
            mTempAsrResult = null
            SpeechHelper.shared.startAsr(mASRStartCallback)
        }
    }


    /**
     * While Paused, the result is stored for clickResume instead of being handled. An empty result
     * in Recording or Waiting first tries the silence prompt and restarts continuous recording
     * only if no prompt was spoken. For example, "take 1" is also tried as "take " plus mTextOne
     * against the retake phrases; any non-matching text is sent as a question.
     */
    fun parseIntention() {
        VisionLog.debug(TAG, "is pause mLastAsrResult:$mLastAsrResult mCurrentChatStatus：$mCurrentChatStatus")
        if (mCurrentChatStatus == ChatStatus.Paused) {
            mStopRecordStr = mLastAsrResult
            mLastAsrResult = null
            return
        }

        val asrResult = mLastAsrResult
        VisionLog.verbose(TAG, "parseIntention:$asrResult")
        mLastAsrResult = null
        if (asrResult.isNullOrEmpty()) {
            VisionLog.debug(TAG, "mLastAsrResult is null or empty")
            if (mCurrentChatStatus == ChatStatus.Recording || mCurrentChatStatus == ChatStatus.Waiting) {
                val result = checkPreAskMessage()
                if (!result) {
                    startRecord(false)
                }
            }
            return
        }

        val processText = StringUtils.replace(asrResult, "1", mTextOne)
        if (mRetakeCommand.contains(asrResult) || mRetakeCommand.contains(
                processText
            )
        ) {
            VisionLog.debug(TAG, "command retake image")
            gotoRetake()
        } else  {
            sendText(asrResult)
        }

    }

    /**
     * Returns false when mPreSpeakTime is 0 or no Ask message exists. It returns true only after
     * speaking the "please ask" prompt once at least MAX_WAITING_TIME has passed. For example,
     * 31000 ms of silence prompts and returns true, while 20000 ms returns false.
     */
    fun checkPreAskMessage(): Boolean {
        VisionLog.verbose(TAG, "mPreSpeakTime is not start:$mPreSpeakTime")
        if (mPreSpeakTime == 0L) {
            return false
        } else {
            val lastChatMessage =
                mModel.getChatMessageList().firstOrNull { it.roleType == ChatMessage.RoleType.Ask }
            if (lastChatMessage != null) {
                val curTime = System.currentTimeMillis()
                if (curTime - mPreSpeakTime >= MAX_WAITING_TIME) {//超过一定时间
                    mSpeechId = SpeechHelper.shared
                        .startWordsStream(mTTSSpeakCallback)
                    SpeechHelper.shared.onWordsInput2(
                        CommonApplication.Companion.getApplication()
                            .getString(R.string.cm_tts_please_question),
                        true,
                        mSpeechId
                    )
                    return true
                }
            }
            return false
        }
    }

    /**
     * Switches to Thinking before sending, so the view updates before the model call.
     */
    private fun sendText(text: String) {
        changeChatStatus(ChatStatus.Thinking)
        mModel.sendText(text)
    }

    /**
     * Cancels any recording, then speaks the text as one complete stream.
     */
    private fun speck(text: String?) {
        SpeechHelper.shared.run {
            cancelRecord2()
            mSpeechId = startWordsStream(mTTSSpeakCallback)
            onWordsInput2(text, true, mSpeechId)
        }
    }

    /**
     * Resends only a non-null message whose send result is FAIL; anything else is logged and
     * skipped.
     */
    private fun reSendImage(message: ChatMessage?) {
        if (null == message) {
            VisionLog.warn(TAG, "retry message is null")
            return
        }

        if (message.sendResult != ChatMessage.SendResult.FAIL) {
            VisionLog.warn(TAG, "retry message not fail")
            return
        }

        mModel.reSendImage(message)
    }

    private fun shouldStartRecord(): Boolean {
        return when (mBeforePauseState) {
            ChatStatus.Speaking,
            ChatStatus.Recording,
            ChatStatus.Thinking -> true
            else -> false
        }
    }

    companion object {
        private const val TAG = "AutoChatPresenter"
        private const val MAX_TOAST_TIME = 1000 * 10
        /**
         * Silence threshold of 30000 ms used by checkPreAskMessage.
         */
        private const val MAX_WAITING_TIME = 1000 * 30
        private const val NET_CHANGE_WHAT = 9003
    }
}
