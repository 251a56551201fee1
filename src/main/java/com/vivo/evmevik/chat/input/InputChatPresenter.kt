/*
 * Runs the text and voice chat screen, standing between InputChatModel and the view, which every
 * method casts to InputChatActivity. For voice input, startVoiceInput resets the per-recording
 * state and starts speech recognition. When recording ends, checkLastText reads mStartRecordTime,
 * mAbandonLastResult, mCanInputForVoice and mCurrentRecordErrorCode to choose between inserting
 * the transcript and showing a tip through handleAsrError. Typed text is checked against
 * mMaxLength after a short debounce and sent through sendText, and images are captured by
 * takeImage and then sent by the model. registerLifecycle and unregisterLifecycle attach and
 * detach the model, recording and audio focus listeners as a pair, while model list callbacks post
 * their view work to the main thread.
 */
package com.vivo.evmevik.chat.input

import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.inputmethod.EditorInfo
import androidx.core.content.FileProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.vivo.evmevik.chat.retake.RetakeActivity
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.bean.ChatMessage
import com.vivo.evmevik.common.mvp.MVPPresenter
import com.vivo.evmevik.common.widget.ChatInputEditText
import com.vivo.evmevik.common.widget.ShareBradcastReceiver
import speech.AudioFocusManager
import speech.FocusLossListener
import speech.RecordStateListener
import speech.RecordingMonitor
import dialog.AbstractDialogBuilder
import dialog.AlertDialogBuilder
import dialog.VAlertDialogBuilder
import app.gpt.GptKit
import app.util.BitmapUtils
import app.util.PackageUtils
import app.util.CommonUtils
import app.util.FeedbackUtils
import app.util.UiUtils
import app.util.SoundUtils
import app.util.VisionLog
import app.face.recognition.FaceRecognitionCallback
import display.ScreenInches
import app.dialog.SettingsDialogClickListener
import app.event.IdGenerator
import thread.MainThreadPoster
import coroutine.CoroutineHelper
import app.chat.ActivityResultHandler
import app.chat.presenter.ChatView
import app.chat.presenter.AsrListener
import app.chat.presenter.InputTextWatcher
import app.chat.presenter.PresenterAction
import app.chat.presenter.PresenterPositionAction
import app.chat.presenter.PresenterHolder
import app.chat.presenter.SendImageAction
import app.chat.presenter.ShowAnswerAction
import app.ui.ActivityTracker
import app.speech2.SpeechHelper
import chat.ChatManager
import chat.message.AskHolder
import chat.message.MessageAdapter
import chat.message.NicknameLoader
import chat.message.MessageFilter
import kotlinx.coroutines.launch
import java.io.File
import java.util.Objects
import kotlin.math.abs

//    对话界面Presenter层
class InputChatPresenter (
    model: InputChatModel,
    view: ChatView,
): MVPPresenter<InputChatModel, ChatView>(model, view), RecordStateListener, FocusLossListener {
    /**
     * Set to true when startVoiceInput begins a recording. While it is true, onPictureSendFail and
     * onSingleRoundTakeOver leave the dialogue state alone instead of re-enabling it.
     */
    @JvmField
    var mIsRecord: Boolean = false
    /**
     * Built lazily by getAdapter and null until then, so restoreBackup and
     * stopGenerateAndUpdateListIfNeeded use safe calls, and reSendImage returns early without it.
     */
    @JvmField
    var mAdapter: MessageAdapter? = null
    /**
     * Started in registerLifecycle with this presenter as the RecordStateListener and stopped in
     * unregisterLifecycle.
     */
    private val mRecordListenerManager: RecordingMonitor = RecordingMonitor()
    /**
     * Registered in registerLifecycle so that a focus loss reaches onLoss; checkLastText abandons
     * focus at the end of every recording.
     */
    private val mAudioFocusListenerManager: AudioFocusManager = AudioFocusManager()
    /**
     * startVoiceInput sets this to true and sendText clears it, so a transcript that arrives after
     * the user has already sent text is dropped in checkLastText.
     */
    private var mCanInputForVoice: Boolean = true
    // 文本修改处理
    var mTextChangeHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Null until the first voice input, and checkLastText skips all insert and error handling
     * while it is null. For example, a start at 10000 ms and a check at 12500 ms gives 2500 ms,
     * which is under 3000 and is treated as too short.
     */
    private var mStartRecordTime: Long? = null
    /**
     * Holds an answer that was still unfinished when the screen registered. The first update of an
     * Answer row while this is set vibrates and stops the thinking sounds, then clears the field
     * so this happens only once.
     */
    @JvmField
    var mPreAnswerMessage: ChatMessage? = null
    /**
     * Set by error 30205 and cleared at each recording start and after use, so checkLastText
     * discards exactly one transcript.
     */
    private var mAbandonLastResult: Boolean = false
    /**
     * Only read in onDestroy, which dismisses it when it is showing.
     */
    private var mEvaluativeDialog: Dialog? = null
    @JvmField
    val mGson: Gson = Gson()

    // 文本限制字符数
    @JvmField
    val mMaxLength: Int = 3500

    /**
     * A value of -1 means no error has been recorded for the current recording; startVoiceInput
     * resets it. checkLastText raises its own codes 100001 and 100002 only while it is still -1,
     * so an error from the speech engine is not followed by a second tip.
     */
    private var mCurrentRecordErrorCode: Int = -1;
    /**
     * Attached to the input field in setInputEditListener.
     */
    private val mTextWatcher = InputTextWatcher(this)
    @JvmField
    var mLastRecordStr: String? = null
    /**
     * Passed to the MessageAdapter as the listener for list items.
     */
    private val mItemBusinessListener = PresenterHolder(this)
    /**
     * Passed to SpeechHelper.startAsr in startVoiceInput.
     */
    private val mASRStartCallback = AsrListener(this)

    /**
     * Used by retakeImage as the callback that receives the path of the captured image.
     */
    private val sendImageAction = SendImageAction(this)

    /**
     * Set in registerLifecycle; closeChat reports the milliseconds elapsed since then.
     */
    private var mStartTime: Long =0

    /**
     * Decides what to do with the transcript once recording ends. A recording shorter than 3000 ms
     * inserts empty text. A longer one inserts the transcript unless sendText has stopped voice
     * input or error 30205 asked for the result to be discarded. After the three branches, a
     * PresenterAction is posted and audio focus is released, including when no recording was ever
     * started.
     */
    fun checkLastText() {
        val dataToInsert: String? = mLastRecordStr
        mLastRecordStr = null
        mStartRecordTime?.let {
            if (System.currentTimeMillis() - it < 3000L) {
                (mView as InputChatActivity).insertText("", true)
                // Code 100002 gives the same too-short tip that handleAsrError shows for 30215,
                // but only when the engine has not already reported an error.
                if (mCurrentRecordErrorCode == -1) {
                    handleAsrError(100002)
                }
            } else {
                if (mCanInputForVoice) {
                    if (mAbandonLastResult) {
                        VisionLog.info(TAG, "checkLastText abandon Last Result")
                        (mView as InputChatActivity).insertText("", true)
                        mAbandonLastResult = false
                    } else {
                        (mView as InputChatActivity).insertText(dataToInsert, true)
                        // An empty or null transcript with no engine error becomes code 100001,
                        // which shows the no-content tip.
                        if ((
                                    dataToInsert == null || dataToInsert.isEmpty())
                            && mCurrentRecordErrorCode == -1) {
                            handleAsrError(100001)
                        }
                    }
                } else {
                    VisionLog.debug(TAG, "already stop")
                }
            }
        }
        // 延迟300毫秒执行
        MainThreadPoster.handler.postDelayed(PresenterAction(this, 0), 300L)
        // Runs on every path, so focus is released even when the transcript was dropped or
        // rejected.
        mAudioFocusListenerManager.abandonFocus()
    }

    /**
     * Switches the field to its error background when the text reaches mMaxLength, so a length of
     * 3500 counts as too long. The toast is throttled against the shared
     * CommonUtils.lastActionTime, and abs also catches a clock that moved backwards. A throttled
     * call returns before switching the backgrounds, which leaves the previous background in
     * place.
     */
    fun checkTextLength(s: CharSequence?) {
        if (s == null) return
        if (s.length >= mMaxLength) {
            // input too long
            if (abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 200L) {
                VisionLog.warn(
                    TAG,
                    "toast too fast"
                )
                return
            }
            // The shared timestamp is stored before the toast is shown, so any other code that
            // checks it is throttled as well.
            CommonUtils.lastActionTime = System.currentTimeMillis()
            FeedbackUtils.showToast(
                FeedbackUtils.instance,
                CommonApplication.Companion.getApplication().resources.getString(R.string.cm_text_size_match_then),
                0,
                6
            )
            (mView as InputChatActivity).apply {
                FeedbackUtils.setViewVisible(inputErrorBgView, true, false)
                FeedbackUtils.setViewVisible(inputBgView, false, false)
            }
        } else {
            (mView as InputChatActivity).apply {
                FeedbackUtils.setViewVisible(inputErrorBgView, false, false)
                FeedbackUtils.setViewVisible(inputBgView, true, false)
            }
        }
    }

    /**
     * Shuts the chat down. It clears the cached face bitmap, stops the answer being generated,
     * unregisters the model listener, finishes every tracked input or auto chat activity, marks
     * the ChatManager as closed and reports the session time.
     */
    private fun closeChat() {
        VisionLog.debug(TAG, "closeChat() called")
        FaceRecognitionCallback.cachedBitmap = null
        val tempDir = BitmapUtils.tempDir
        // 获取正在回复的消息
        val lastAnswerMessage = mModel.getLastAnswerMessage()
        lastAnswerMessage?.let {
            mModel.stopGenerate(it.id)
        }
        mModel.unRegisterBusinessListener()

        var activity: Activity
        var isInputAct = false
        var isAutoAct = false
        // Activities are matched by exact class name, and both flags are recomputed for each
        // tracked activity, so all matching instances are finished.
        val inputActName = "com.vivo.evmevik.chat.input.InputChatActivity".trim()
        val autoActName = "com.vivo.evmevik.chat.auto.AutoChatActivity".trim()
        VisionLog.debug(TAG, "inputActName:$inputActName autoActName:$autoActName")
        val iterator = ActivityTracker.activities.iterator()
        while (iterator.hasNext()) {
            activity = iterator.next()
            val itrActName = activity.javaClass.getName().trim()
            isInputAct = (itrActName == inputActName)
            isAutoAct = (itrActName == autoActName)
            VisionLog.debug(
                TAG,
                "itrActName:" + itrActName + " isInputAct:" + isInputAct + " isAutoAct:" + isAutoAct
            )
            if (isInputAct || isAutoAct) {
                activity.finish()
            }
        }
        val chatManager = mModel.chatManager
        chatManager.isClosed = true
        // Milliseconds since registerLifecycle set mStartTime; they are reported together with the
        // session id from GptKit.
        val mEnd = System.currentTimeMillis() - mStartTime
        IdGenerator.reportPath(
            mEnd, "2", GptKit.sessionId
        )
    }

    /**
     * Maps an error code to a tip in the view. A null code leaves the stored code unchanged and
     * shows nothing, and codes not listed here are only stored. 30215 and 100002 share the
     * too-short tip, and 12105 is also what onLoss and onThirdAppRecordJoin pass.
     */
    fun handleAsrError(errorCode: Int?) {
        VisionLog.debug(TAG, "handleAsrError() called with: errorCode = $errorCode")
        if (errorCode != null) {
            mCurrentRecordErrorCode = errorCode
        }
        if (errorCode == 15001) {
            (mView as InputChatActivity).postInfoText(CommonApplication.Companion.getApplication().resources.getString(R.string.cm_network_error_tips))
        } else if (errorCode == 20006) {
            (mView as InputChatActivity).postInfoText(CommonApplication.Companion.getApplication().resources.getString(R.string.cm_record_init_error))
        } else if (errorCode == 30205) {
            // Besides showing its tip, this code makes the next checkLastText discard the
            // transcript.
            mAbandonLastResult = true
            (mView as InputChatActivity).postInfoText(CommonApplication.Companion.getApplication().resources.getString(R.string.cm_record_time_out))
        } else if (errorCode == 30215 || errorCode == 100002) {
            (mView as InputChatActivity).postInfoText(CommonApplication.Companion.getApplication().resources.getString(R.string.cm_record_time_too_short))
        } else if (errorCode == 12105) {
            (mView as InputChatActivity).postInfoText(CommonApplication.Companion.getApplication().resources.getString(R.string.cm_microphone_busy))
        } else if (errorCode == 100001) {
            (mView as InputChatActivity).postInfoText(CommonApplication.Companion.getApplication().resources.getString(R.string.cm_record_not_value))
        }
    }

    /**
     * Enables the dialogue controls only when the last message has status Over. For an empty list,
     * lastOrNull is null and nothing changes.
     */
    private fun initCameraBtnStatus() {
        val lastOrNull = mModel.getChatMessageList().lastOrNull()
        if (lastOrNull?.messageStatus == ChatMessage.MessageStatus.Over) {
            (mView as InputChatActivity).updateDialogueState(true)
        }
    }

    /**
     * If the last answer is still unfinished, it is remembered so that onMessageUpdate can stop
     * the thinking sounds later. Otherwise, or when there is no answer at all, the sounds are
     * paused now.
     */
    private fun initThinkSound() {
        mModel.getLastAnswerMessage()?.let {
            if (it.messageStatus != ChatMessage.MessageStatus.Over) {
                mPreAnswerMessage = it
            } else {
                (mView as InputChatActivity).pauseThinkingSounds()
            }
        } ?: (mView as InputChatActivity).pauseThinkingSounds()
    }

    /**
     * Asks the model for a target file and calls onFail when none can be made. Foldable devices
     * use the system camera intent and all others use RetakeActivity. The output URI comes from
     * the FileProvider authority made of the package name plus ".fileprovider", and the result
     * goes to ActivityResultHandler together with the file and both callbacks. An exception is
     * only logged.
     */
    private fun takeImage(onImageTaken: (String) -> Unit,
        onFail: (() -> Unit)? = null,
    ) {
        try {
            val file = mModel.generateImageFile()
            VisionLog.debug(TAG, "takeImage file path is:${file?.absolutePath} ")
            if (file == null) {
                VisionLog.warn(TAG, "takeImage file is not exit")
                onFail?.invoke()
                return
            }
            var intent:Intent
            if (UiUtils.isFoldableProduct()) {
                intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            } else {
                intent = Intent(Objects.requireNonNull((mView as InputChatActivity)), RetakeActivity::class.java)
            }
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile((mView as InputChatActivity), (mView as InputChatActivity).packageName + ".fileprovider", file)
            )
            PackageUtils.requestCounter
            PackageUtils.startActivityWithCallback((mView as InputChatActivity), intent, ActivityResultHandler(this, onImageTaken, file, onFail, 1))
        } catch (e: Exception) {
            VisionLog.error(TAG, "takeImage errorMsg: ${e.message}")
        }
    }

    /**
     * Pairs with restoreBackup; the model does the saving and restoring of state in the Bundle.
     */
    fun backup(bundle: Bundle) {
        mModel.backUp(bundle)
    }

    fun beforeImageSend() {
        (mView as InputChatActivity).playThinkingSounds()
    }

    fun beforeSend() {
        (mView as InputChatActivity).playThinkingSounds()
    }

    fun cancelRecord() {
        val speechHelper = SpeechHelper.shared
        speechHelper.cancelRecord2()
    }

    /**
     * Returns false when the last message has status Over and the chat is closed at once.
     * Otherwise it shows a confirmation dialog and returns true, and confirming runs closeChat
     * through checkStatusDialogClick. An empty list also shows the dialog, since null is not Over.
     */
    fun checkFinish(): Boolean {
        val lastOrNull = mModel.getChatMessageList().lastOrNull()
        if (lastOrNull?.messageStatus == ChatMessage.MessageStatus.Over) {
            closeChat()
            return false
        } else {
            var builder : AbstractDialogBuilder
            // Screens of 13 inches or larger use VAlertDialogBuilder, and smaller screens use
            // AlertDialogBuilder.
            builder = if (ScreenInches.getScreenInches(mView as InputChatActivity) >= 13.0f)
                VAlertDialogBuilder(this.mView as InputChatActivity, -3) else
            AlertDialogBuilder(this.mView as InputChatActivity, -3)
            var string = CommonApplication.Companion.getApplication().resources.getString(R.string.cm_quit_chat)
            builder.setTitle(string)
            string = CommonApplication.Companion.getApplication().resources.getString(R.string.cm_quit_chat_message)
            builder.setMessage(string)
            string = CommonApplication.Companion.getApplication().resources.getString(R.string.cm_close)
            builder.setPositiveButton(string, DialogInterface.OnClickListener { dialog, which ->
                checkStatusDialogClick(this, dialog, which)
            })
            builder.setNegativeButton(
                CommonApplication.Companion.getApplication().resources.getString(R.string.cm_cancel),
                SettingsDialogClickListener(0)
            )

            val dialog = builder.create()
            // The dialog can be dismissed by the back key or by a touch outside it, and either way
            // the chat stays open.
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.show()
            return true
        }
    }

    /**
     * The first call builds the adapter on the model's message list and starts loading nicknames
     * in a coroutine. Every later call returns the same adapter.
     */
    fun getAdapter(): MessageAdapter {
        mAdapter?.let {
            return it
        }

        val messages = MessageAdapter(mModel.getChatMessageList(), mItemBusinessListener)
        mAdapter = messages

        CoroutineHelper.getScope().launch {
            NicknameLoader(messages).load(this)
        }
        return messages
    }

    fun getChatManger(): ChatManager {
        return mModel.chatManager
    }

    /**
     * Returns false without doing anything while an image is uploading. Otherwise it stops any
     * answer being generated, cancels recording, posts a PresenterAction and opens
     * AutoChatActivity with a "from" extra naming this screen, then returns true.
     */
    fun jumpAutoCall(): Boolean {
        if (mModel.isImageSendBusy()) {
            // 发图消息发送中，toast提示
            FeedbackUtils.showToast(
                FeedbackUtils.instance,
                CommonApplication.Companion.getApplication().resources.getString(R.string.cm_wait_uploading_img),
                0,
                6
            )
            return false
        }
        if (mModel.isBusy()) {
            val lastAnswerMessage = mModel.getLastAnswerMessage()
            lastAnswerMessage?.let {
                mModel.stopGenerate(it.id)
            }
        }
        cancelRecord()
        MainThreadPoster.post(PresenterAction(this, 1))
        ARouter.getInstance().build("/module_chat/AutoChatActivity").withString("from", "/module_chat/InputChatActivity").navigation()
        return true
    }

    fun onChatError(code: Int) {
        VisionLog.debug(TAG, "onChatError:$code")
    }

    /**
     * A failed dismiss is logged instead of thrown, so destruction can go on.
     */
    fun onDestroy() {
        // 检查对话框是否存在且正在显示
        mEvaluativeDialog?.let { dialog ->
            if (dialog.isShowing) {
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                    VisionLog.errorWithThrowable(
                        "DialogUtil",
                        "dismissDialog: ",
                        e
                    )
                }
            }
        }
    }

    override fun onEmptyRecord() {}

    /**
     * A loss of audio focus is handled as a busy microphone: the 12105 tip is shown, thinking
     * sounds are paused and recording is stopped.
     */
    override fun onLoss(code: Int) {
        handleAsrError(12105)

        (mView as InputChatActivity).apply {
            pauseThinkingSounds()
        }
        val speechHelper = SpeechHelper.shared

        speechHelper.stopRecord2()
    }

    /**
     * 问询列表数据删除
     */
    fun onMessageDelete(position: Int) {
        // The list change is posted to run on the main thread.
        MainThreadPoster.post(PresenterPositionAction(this, position, 1))
    }

    /**
     * 问询列表数据添加
     */
    fun onMessageInsert(position: Int) {
        MainThreadPoster.post(ShowAnswerAction(this, position))
    }

    /**
     * 问询列表数据更新
     */
    fun onMessageUpdate(position: Int) {
        // Positions outside the list are ignored, and rows whose inputmode is
        // "vision_aid_image_desc" are skipped completely. The first update of an Answer row after
        // initThinkSound remembered a pending answer vibrates once and stops the thinking sounds.
        if (mModel.getChatMessageList().getOrNull(position) == null) return
        if (mModel.getChatMessageList()[position].inputmode == "vision_aid_image_desc") return
        if (mModel.getChatMessageList()[position].roleType == ChatMessage.RoleType.Answer && mPreAnswerMessage != null) {
            SoundUtils.vibrate()
            (mView as InputChatActivity).pauseThinkingSounds()
            mPreAnswerMessage = null
        }
        MainThreadPoster.post(PresenterPositionAction(this, position, 2))
    }

    override fun onOnlySelfRecord() {}

    /**
     * Re-enables the dialogue controls unless a recording has been started.
     */
    fun onPictureSendFail(errorCode: Int) {
        VisionLog.warn(TAG, "onPictureSendFail() called with: errorCode = $errorCode")
        if (!mIsRecord) {
            (mView as InputChatActivity).updateDialogueState(true)
        }
    }

    fun onPictureSendInterrupt(answerMessage: ChatMessage) {
        VisionLog.debug(TAG, "onPictureSendInterrupt: $answerMessage")
    }

    fun onPictureSendSuccess() {}

    /**
     * Finds the row by the message's index in the model list. Only AskHolder rows change: the
     * failure button is hidden, the progress layout is shown, and a progress of 42 is shown as
     * "42%".
     */
    fun onProgressUpdate(chatMessage: ChatMessage, progress: Int) {
        val view = mView as InputChatActivity
        val position = mModel.getChatMessageList().indexOf(chatMessage)
        val viewHolder = view.findViewHolderAt(position)
        if (viewHolder is AskHolder) {
            FeedbackUtils.setViewVisible(viewHolder.sendFailButton, false, false)
            FeedbackUtils.setViewVisible(viewHolder.progressLayout, true, false)
            viewHolder.progressText?.text = "$progress%"
        }
    }

    /**
     * Re-enables the dialogue controls unless recording, then posts a PresenterAction to the main
     * thread.
     */
    fun onSingleRoundTakeOver() {
        if (!mIsRecord) {
            (mView as InputChatActivity).updateDialogueState(true)
        }
        MainThreadPoster.post(PresenterAction(this, 2))
    }

    override fun onThirdAppRecord() {}

    /**
     * Handled like onLoss, with the bar also hidden.
     */
    override fun onThirdAppRecordJoin() {
        handleAsrError(12105)

        (mView as InputChatActivity).apply {
            pauseThinkingSounds()
            setBarVisible(false)
        }
        val speechHelper = SpeechHelper.shared

        speechHelper.stopRecord2()
    }

    /**
     * The position indexes the adapter's MODE_TWO filtered list, not the raw model list. Only a
     * message whose send result is FAIL is resent, and any answer still being generated is stopped
     * first.
     */
    fun reSendImage(position: Int) {
        val mAdapter = mAdapter
        val retryMessage = mAdapter?.let {
            it.filterMessages(it.messages, MessageFilter.MODE_TWO)[position]
        }
        if (retryMessage == null) {
            VisionLog.warn(TAG, "retry message is null")
            return
        }
        // 如果不是发送失败
        if (retryMessage.sendResult != ChatMessage.SendResult.FAIL) {
            VisionLog.warn(TAG, "retry message not fail")
            return
        }
        // 重发时先结束上一条的生成
        mModel.getLastAnswerMessage()?.let {
            mModel.stopGenerate(it.id)
        }
        mModel.reSendImage(retryMessage)
    }

    /**
     * The start time is recorded first, then the camera button and thinking sound state are
     * rebuilt from the existing list, and only then are the model, recording and focus listeners
     * attached.
     */
    fun registerLifecycle() {
        mStartTime = System.currentTimeMillis()
        initCameraBtnStatus()
        initThinkSound()
        mModel.registerBusinessListener()
        // 注册录音状态监听
        mRecordListenerManager.startListening(this, TAG)
        // 注册音频焦点监听
        mAudioFocusListenerManager.registerFocusLossListener(this, TAG)
    }

    /**
     * Refreshes the list only if getAdapter has already built the adapter.
     */
    fun restoreBackup(bundle: Bundle) {
        mModel.restoreBackup(bundle)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Refuses with a toast while an answer is being generated. Otherwise it starts a capture whose
     * image goes to sendImageAction and returns true.
     */
    fun retakeImage(): Boolean {
        if (mModel.isBusy()) {
            // 正在生成回复，toast提示
            FeedbackUtils.showToast(
                FeedbackUtils.instance,
                CommonApplication.Companion.getApplication().resources.getString(R.string.cm_chat_answer_generating),
                0,
                6
            )
            return false
        }
        takeImage(onImageTaken = sendImageAction)
        return true
    }

    /**
     * A null position is logged and ignored; otherwise the model saves that item's image.
     */
    fun saveItemImage(position: Int?) {
        position ?: run {
            VisionLog.warn(TAG, "saveItemImage position is null")
            return
        }
        mModel.saveItemImage(position)
    }

    fun sendImage(path: String) {
        mModel.sendImage(path)
    }

    /**
     * A stale network-exception status is reset to OK before sending. Voice input is stopped and
     * mCanInputForVoice is cleared so that a late transcript is dropped. The field is cleared only
     * when the model is not busy, but the text is handed to the model in both cases.
     */
    fun sendText() {
        val chatManager = mModel.chatManager
        if (chatManager.lastRequestStatus == "chat_request_net_exception") {
            chatManager.lastRequestStatus = "chat_request_status_ok"
        }
        //停止录音
        mCanInputForVoice = false
        val speechHelper = SpeechHelper.shared
        speechHelper.cancelRecord2()
        // 获取聊天界面EditText中字符串
        val query = (mView as InputChatActivity).inputEditText!!.getText().toString()
        if (!mModel.isBusy()) {
            // 清空输入框
            (mView as InputChatActivity).inputEditText?.setText("")
        }
        (mView as InputChatActivity).setBarVisible(false)
        mModel.sendText(query)
    }

    /**
     * Commits are debounced through onTextCommit, the watcher tracks edits, and the keyboard's
     * send action calls sendText.
     */
    fun setInputEditListener() {
        (mView as InputChatActivity).inputEditText!!.apply {
            setOnTextCommitCallback { onTextCommit(this@InputChatPresenter, this) }
            addTextChangedListener(mTextWatcher)
            // The keyboard's send action sends the typed text as the send button does.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    this@InputChatPresenter.sendText()
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Stops recording and silences the thinking sounds when the screen pauses.
     */
    fun setPause() {
        val speechHelper = SpeechHelper.shared
        speechHelper.stopRecord2()
        //暂停播放声音
        (mView as InputChatActivity).pauseThinkingSounds()
    }

    /**
     * Resumes the thinking sounds only when the last answer has status Wait.
     */
    fun setResume() {
        val lastAnswerMessage = mModel.getLastAnswerMessage()
        if (lastAnswerMessage != null && lastAnswerMessage.messageStatus == ChatMessage.MessageStatus.Wait) {
            (mView as InputChatActivity).playThinkingSounds()
        }
    }

    /**
     * Shares the item's image file through a chooser. A missing position, message, path or regular
     * file results in a log entry and no share.
     */
    fun shareItemImage(position: Int?) {
        position ?: run {
            VisionLog.warn(TAG, "shareItemImage position is null")
            return
        }
        mModel.getChatMessageList().getOrNull(position)?.let { message ->
            message.imagePath?.let { imagePath ->
                try {
                    val file = File(imagePath)
                    if (file.exists() && file.isFile) {
                        val context: Context = CommonApplication.Companion.getApplication()
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "image/*"
                        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                        VisionLog.debug("CommonUtils", uri.toString())
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.putExtra(Intent.EXTRA_STREAM, uri)
                        VisionLog.debug("CommonUtils", "shareImage: start share, path is $imagePath")
                        // From Android 12 on, a PendingIntent must declare whether it is mutable,
                        // and a mutable one lets the system fill in the chosen target when the
                        // chooser reports it.
                        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        } else {
                            PendingIntent.FLAG_UPDATE_CURRENT
                        }
                        val broadcast = PendingIntent.getBroadcast(
                            context, 0,
                            Intent(context, ShareBradcastReceiver::class.java), flags
                        )
                        val title = CommonApplication.Companion.getApplication().resources.getString(R.string.cm_share_image)
                        // The chooser reports the chosen target to ShareBradcastReceiver through
                        // the broadcast's IntentSender.
                        val chooser = Intent.createChooser(intent, title, broadcast.intentSender)
                        // NEW_TASK is needed because the chooser is started from the application
                        // context rather than from an activity.
                        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(chooser)
                    } else {
                        VisionLog.error("CommonUtils", "shareImage.invalid file path = $imagePath")
                    }
                } catch (e: Exception) {
                    VisionLog.error("CommonUtils", "shareImage: ${e.message}")
                }
            }
        }
    }

    /**
     * Voice input starts only when the active network has Wi-Fi or cellular transport; in every
     * other case, including no network, only a network toast appears. The flags and error code are
     * reset before startAsr, so callbacks from the new session see clean state.
     */
    fun startVoiceInput() {
        val connectivityManager = CommonApplication.Companion.getApplication().getSystemService(
            ConnectivityManager::class.java
        )
        val activeNetwork = connectivityManager?.getActiveNetwork()
        activeNetwork?.let {
            val capabilities = connectivityManager?.getNetworkCapabilities(it)
            if ((capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                || (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            ) {
                mStartRecordTime = System.currentTimeMillis()
                MainThreadPoster.post(PresenterAction(this, 3))
                val text = CommonApplication.Companion.getApplication().resources.getString(R.string.cm_speech_listening_tips)
                (mView as InputChatActivity).postInfoText(text)
                mAbandonLastResult = false
                (mView as InputChatActivity).updateDialogueState(false)
                mIsRecord = true
                mCurrentRecordErrorCode = -1
                SpeechHelper.shared.startAsr(mASRStartCallback)
                mCanInputForVoice = true
                return
            }
        }
        FeedbackUtils.showToastRes(R.string.cm_network_error_tips)
    }

    /**
     * Does nothing when there is no answer or the last answer has status Over.
     */
    fun stopGenerateAndUpdateListIfNeeded() {
        val lastAnswerMessage = mModel.getLastAnswerMessage()
        if (lastAnswerMessage != null && lastAnswerMessage.messageStatus != ChatMessage.MessageStatus.Over) {
            // 如果有回答正在生成，停止并刷新列表
            mModel.stopGenerate(lastAnswerMessage.id)
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Hides the bar and then stops recording, while cancelRecord calls cancelRecord2 instead.
     */
    fun stopRecord() {
        (mView as InputChatActivity).setBarVisible(false)
        val speechHelper = SpeechHelper.shared
        speechHelper.stopRecord2()
    }

    /**
     * Undoes registerLifecycle by stopping the recording monitor, removing the focus listener and
     * unregistering the model.
     */
    fun unregisterLifecycle() {
        mRecordListenerManager.stopListening()
        mAudioFocusListenerManager.unregisterFocusLossListener()
        mModel.unRegisterBusinessListener()
    }

    companion object {
        private const val TAG: String = "InputChatPresenter"

        @JvmStatic
        fun checkStatusDialogClick(presenter: InputChatPresenter, dialog: DialogInterface?, which: Int) {
            presenter.closeChat()
        }

        @JvmStatic
        private fun onTextCommit(presenter: InputChatPresenter, etInput: ChatInputEditText): Boolean {
            VisionLog.debug(TAG, "OnTextCommitCallback onCommit=" + etInput.text.length)
            presenter.mTextChangeHandler.removeCallbacksAndMessages(null)
            presenter.mTextChangeHandler.postDelayed(
                { onTextChangedCheck(presenter, etInput) },
                100L
            )
            return etInput.text.length >= presenter.mMaxLength
        }

        @JvmStatic
        private fun onTextChangedCheck(presenter: InputChatPresenter, etInput: ChatInputEditText) {
            presenter.checkTextLength(etInput.text)
        }
    }
}
