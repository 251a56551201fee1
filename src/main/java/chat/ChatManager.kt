/*
 * Holds the chat session state and turns text and image requests into work posted to the main
 * thread. A single send status guards this, and the send methods set it to Busy. Messages live in
 * the shared MessageRepository: the lookup helpers scan its list, and the answer lookups can open
 * a new empty answer when the last one is finished. For images, sendImageMessage builds an ask and
 * answer pair and posts ChatDispatchHandler; the companion's uploadImageMessage then sends either
 * cached config bytes or the image file, scaled and framed around matched faces, through
 * FileUploader with a ChatUploadCallback. Failures go through onExecuteMessageError, which maps an
 * error code to a status string and a user-facing text, while initChatManager, restartChat and
 * releaseChatManager bracket a session and every send method returns early in face-record mode.
 */
package chat

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.l1_2
import app.account.AccountHelper
import app.camera2.PreviewTask
import app.compat.StringLogHelper
import app.interceptor.UploadRequest
import app.lazy.SynchronizedLazy
import app.face2.FaceNativeHelper
import app.flow.ShaderHelper
import app.gpt.FileUploader
import app.gpt.GptKit
import app.helper.AppHelper
import app.thread.MainThreadPoster
import app.ui.AppContext
import app.util.BitmapUtils
import app.util.CommonUtils
import app.util.UiUtils
import app.util.SoundTask
import app.util.VisionLog
import com.tencent.mmkv.MMKV
import com.vivo.vision.processcore.R
import com.vivo.evmevik.common.bean.ChatMessage
import com.vivo.evmevik.common.bean.ChatMessage.MessageStatus
import com.vivo.evmevik.common.bean.ChatMessage.MessageType
import com.vivo.evmevik.common.bean.ChatMessage.RoleType
import com.vivo.evmevik.common.bean.ChatMessage.SendResult
import com.vivo.evmevik.common.bean.GptFaceRecord
import com.vivo.evmevik.processcore.bean.ChatBusinessListener
import com.vivo.evmevik.processcore.bean.Face
import com.vivo.evmevik.processcore.bean.FaceList
import java.io.File
import support.FileUtils
import java.util.concurrent.atomic.AtomicReference

/**
 * Inherits from GptKitManager the members used here without a declaration in this class, such as
 * isActive, setActive, init, cancel, isInit, gptSendFuture, openId and the upload callbacks. The
 * companion's lazyInstance holds the instance that other classes read.
 */
class ChatManager : GptKitManager() {
    /**
     * 唯一id
     */
    var requestTag: String? = ""

    /** 是否追加引导语，默认true */
    var appendGuideStatement: Boolean = true
    /**
     * Shared repository whose getMessages() list is changed in place: restoreBackup2 appends to it
     * and releaseChatManager(true) clears it, so every holder of the repository sees those
     * changes.
     */
    val messageStore = MessageRepository.getInstance()

    /**
     * Gson instance used only to turn a FaceList into the JSON carried in UploadRequest.extra.
     */
    val json = com.google.gson.Gson()

    /** 当前发送消息的状态  */
    @Volatile
    @JvmField
    var sendStatus: ChatState = ChatState.Idle

    /**
     * Consumed by checkLoginExpired, which re-initialises the account SDK and restarts the chat
     * before clearing it.
     */
    var loginExpired: Boolean = false
    /**
     * Tag of whoever last called setBusinessListener. removeBusinessListener clears the listener
     * only while this holds the very same String object it is given, so a caller holding an older
     * tag leaves a newer listener in place.
     */
    val businessListenerTag: AtomicReference<String?> = AtomicReference<String?>(null)


    @JvmField
    val chatUiCallback = ChatMessageDispatcher(this)
    @JvmField
    val callbackHandler = ChatCallbackHandler(this)

    /**
     * 最后一条回答
     * @param resetAnswerIfFinished 最后一条回答的messageStatus为Over时，是否新建回答message
     */
    fun getLastAnswerMessage(resetAnswerIfFinished: Boolean): ChatMessage? {
        // Null when the repository has no answer message, so every caller of this method must
        // handle null.
        val lastMessage = messageStore.getLastAnswerMessage()
        if (lastMessage == null) {
            VisionLog.error("ChatManager", "last message roleType is not answer")
            return null
        }

        // With resetAnswerIfFinished true, an answer already marked Over is not reused: a fresh
        // empty answer is created and shown through the UI callback, so the caller writes into an
        // open message. With false, the finished answer is returned as is.
        if (resetAnswerIfFinished && lastMessage.messageStatus == MessageStatus.Over) {
            val newMessage = MessageRepository.createAnswerMessage("")
            if (chatUiCallback != null) {
                chatUiCallback.onAnswerMessage(newMessage)
            }
            VisionLog.error(
                "ChatManager", "message is finish id:${lastMessage.id} $lastMessage"
            )
            return newMessage
        }

        return lastMessage
    }

    /**
     * Returns the first message in getMessages() order whose trace_id equals str, compared with
     * Kotlin ==, so a null str matches a message whose trace_id is null. With no match it falls
     * back to the live-recognise video answer when isLiveRecognizeUnFreeze is true, else to
     * getLastAnswerMessage(true), which may create a new answer if the last one is Over.
     */
    fun getAnswerMessageByTraceId(
        str: String?,
        isLiveRecognizeUnFreeze: Boolean
    ): ChatMessage? {
        var message: ChatMessage? = null
        val messages = messageStore.getMessages()
        var i = 0
        while (true) {
            if (i >= messages.size) {
                break
            }
            val curMsg = messages[i]
            if (curMsg.trace_id == str) {
                message = curMsg
                break
            }
            i++
        }
        VisionLog.debug(
            "ChatManager",
            "getLastIsAnswerMessageByTraceId get $message isLiveRecognizeUnFreeze = $isLiveRecognizeUnFreeze"
        )
        if (message != null) return message
        if (isLiveRecognizeUnFreeze) return messageStore.getVideoLastTextAnswer()
        else return getLastAnswerMessage(true)
    }

    /**
     * Scans in getMessages() order and returns the first Ask found, or null for an empty list or
     * no Ask. Which Ask that is depends on how the repository orders its list.
     */
    fun getLastAskMessage(): ChatMessage? {
        for (curMsg in messageStore.getMessages()) {
            if (curMsg.roleType == RoleType.Ask) {
                return curMsg
            }
        }
        return null
    }

    /**
     * Same scan, but an Ask whose imagePath is null or empty is skipped; null if none qualifies.
     */
    fun getLastImagePath(): String? {
        for (curMsg in messageStore.getMessages()) {
            if (curMsg.roleType == RoleType.Ask && !TextUtils.isEmpty(curMsg.imagePath)) {
                return curMsg.imagePath
            }
        }
        return null
    }

    @JvmField
    var businessListener: ChatBusinessListener? = null

    /**
     * Puts the manager into a fresh session: the face-record count, role and name are cleared and
     * its enter/exit flags are reset. Active is set before init() runs, and the timestamps are
     * taken from the clock. Because expireTime is set to now, isExpired turns true as soon as the
     * clock moves past it, e.g. expireTime 1000 read at 1001.
     */
    fun initChatManager() {
        if (CommonUtils.isApkInDebug()) {
            StringLogHelper.logThrowable("ChatManager", "initChatManager")
        }
        if (faceRecord != null) {
            faceRecord!!.setFaceRecord(0)
        }
        if (faceRecord != null) {
            faceRecord!!.faceRole = ""
        }
        if (faceRecord != null) {
            faceRecord!!.faceName = ""
        }
        resetFaceRecordFlags()
        expireTime = System.currentTimeMillis()
        setActive(true)
        init()
        // -1 marks that no message has been interrupted in the new session.
        interruptedMessageId = (-1).toLong()
        initTime = System.currentTimeMillis()
        // Each session gets a new requestTag: the current milliseconds as text.
        requestTag = System.currentTimeMillis().toString()
    }


    /**
     * 中断多模任务并停止某条message
     * @return 是否执行了cancel，如果message已经interrupt==true返回false
     */
    fun interruptAndStopInputToMessage(messageId: Long): Boolean {
        VisionLog.debug("ChatManager", "interruptAndStopInputToMessage id:$messageId")
        // The id is recorded before the check, so it is kept even when nothing is cancelled.
        interruptedMessageId = messageId
        val message = messageStore.findById(messageId)
        // An already interrupted message returns false without a second cancel; an id the
        // repository does not know still reaches cancel.
        if (message != null && message.isInterrupt) {
            VisionLog.info("ChatManager", "message $messageId already interrupt")
            return false
        }
        this.cancel(messageId)
        return true
    }

    fun optImageMessage(
        imageQuestionMessage: ChatMessage,
        imageAnswerMessage: ChatMessage,
        isSendImage: Boolean
    ) {
        // While face-record mode is on, this check drops image messages here; they are not queued.
        if (faceRecord != null && faceRecord!!.isFaceRecordModel) {
            VisionLog.debug(
                "ChatManager",
                "optImageMessage Current is face record， just return"
            )
            return
        }
        // The handler runs on the main thread. 1 is the kind value for this image path, where
        // sendTextMessage passes 2.
        MainThreadPoster.post(
            ChatDispatchHandler(this, imageQuestionMessage, imageAnswerMessage, isSendImage, 1)
        )
    }

    /**
     * Marks any in-flight send future cancelled, cancels with the same -1 argument
     * releaseChatManager uses, and clears isInit before initChatManager runs again.
     */
    fun restartChat() {
        if (this.gptSendFuture != null) {
            gptSendFuture!!.cancelled = true
        }
        cancel(-1)
        isInit = false
        initChatManager()
    }

    fun reSendImageMessage(chunkImageMessage: ChatMessage) {
        VisionLog.info(
            "ChatManager",
            "reSendImageMessage, currentSendStatus: $sendStatus"
        )
        if (faceRecord != null && faceRecord!!.isFaceRecordModel) {
            VisionLog.debug(
                "ChatManager",
                "reSendImageMessage Current is face record， just return"
            )
            return
        }
        // Busy is set without checking the current status; then PreviewTask with code 8 is posted
        // to the main thread with the message to resend.
        this.sendStatus = ChatState.Busy
        MainThreadPoster.post(PreviewTask(this, 8, chunkImageMessage))
    }

    fun releaseChatManager(clearHistory: Boolean) {
        if (CommonUtils.isApkInDebug()) {
            StringLogHelper.logThrowable("ChatManager", "releaseChatManager")
        }
        // Deactivating first makes uploadImageMessage skip any upload that reaches its isActive
        // check afterwards. The socket chat and connection are then reset, the pending future is
        // cancelled, and the listener, tag and pendingImageTime are dropped.
        setActive(false)
        GptKit.webSocketClient?.resetChat()
        GptKit.webSocketClient?.resetConnect()
        if (this.gptSendFuture != null) {
            gptSendFuture!!.cancelled = true
        }
        this.cancel(-1)
        this.businessListener = null
        this.businessListenerTag.set(null)
        this.pendingImageTime = null
        if (clearHistory) {
            // Clears the shared repository list itself, so the history is gone for every reader.
            messageStore.getMessages().clear()
        }
        releaseTime = System.currentTimeMillis()
    }

    /**
     * Compare-and-set loop. When the stored tag is the same object as tag, it is swapped to null
     * and the listener is cleared; a null tag matches a null stored tag. If another object is
     * stored, the method returns and keeps the listener. Example: after setBusinessListener(l, a),
     * a call with a clears l, while a call with a different object b returns early.
     */
    fun removeBusinessListener(tag: String?) {
        VisionLog.debug("ChatManager", "removeBusinessListener for tag of $tag")
        var expect = tag
        var update: String? = null
        do {
            if (businessListenerTag.compareAndSet(expect, update)) {
                break
            }
            val current = businessListenerTag.get()
            if (current !== tag) {
                return
            }
            expect = current
            update = null
        } while (true)

        this.businessListener = null
    }

    fun resetFaceRecordFlags() {
        if (faceRecord != null) {
            faceRecord!!.isNeedSpeakExitFace = false
        }
        if (faceRecord != null) {
            faceRecord!!.isEnterFaceRecord = false
        }
    }

    /**
     * Does nothing for a null bundle. init() runs first, then the stored session id replaces
     * GptKit.sessionId, and the saved messages are appended to the current list rather than
     * replacing it. API 33 and up read the list through ShaderHelper, older versions through
     * getParcelableArrayList("chat_list").
     */
    fun restoreBackup2(bundleState: Bundle?) {
        if (bundleState != null) {
            this.init()
            try {
                val sessionID: String? = bundleState.getString("chat_sessionId")
                if (sessionID != null) {
                    VisionLog.info(
                        "ChatManager",
                        "set sessionId:$sessionID"
                    )
                    GptKit.sessionId = sessionID
                }
                VisionLog.debug("ChatManager", "restoreBackup() called")

                val chat =
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ShaderHelper.getChatList(
                        bundleState
                    ) as ArrayList<ChatMessage>? else bundleState.getParcelableArrayList<ChatMessage>("chat_list")
                chat?.iterator()?.forEach { line ->
                    VisionLog.debug("ChatManager", "restoreBackup==>:$line")
                }
                if (chat != null) {
                    this.messageStore.getMessages().addAll(chat)
                }
            } catch (e2: Exception) {
                // Any exception ends the restore at that point, so the session id may already be
                // set while no messages were added.
                StringLogHelper.logError(e2, StringBuilder("restoreBackup==> error:"), "ChatManager")
            }
        }
    }

    fun sendImageMessage(localPath: String, isSendImage: Boolean, isImageDesc: Boolean) {
        VisionLog.info(
            "ChatManager",
            "sendImageMessage, currentSendStatus: $sendStatus  onlySendImage = $isSendImage"
        )
        if (faceRecord != null && faceRecord!!.isFaceRecordModel) {
            VisionLog.debug(
                "ChatManager",
                "sendImageMessage Current is face record， just return"
            )
            return
        }
        // Unlike the text path, an image send marks Busy without a busy check.
        this.sendStatus = ChatState.Busy
        val imageQuestionMessage = MessageRepository.createImageAsk(localPath)
        val imageAnswerMessage = MessageRepository.createAnswerMessage("")
        // Image description mode tags both the ask and its answer with the same inputmode.
        if (isImageDesc) {
            imageQuestionMessage.inputmode =
                "vision_aid_image_desc"
            imageAnswerMessage.inputmode =
                "vision_aid_image_desc"
        }
        // onExecuteMessageError reads sendTime for code -100 to choose between the timeout text
        // and the network text.
        sendTime = System.currentTimeMillis()
        optImageMessage(imageQuestionMessage, imageAnswerMessage, isSendImage)
    }

    /**
     * requestid is what the log calls inputMode. ignoreOldRequest both bypasses the busy check and
     * is forwarded to the handler.
     */
    fun sendTextMessage(inputText: String, requestid: String?, ignoreOldRequest: Boolean) {
        VisionLog.debug(
            "ChatManager",
            "sendTextMessage content = " + inputText + " inputMode = " + requestid + "  ignoreBusy = " + ignoreOldRequest
        )
        if (faceRecord != null && faceRecord!!.isFaceRecordModel) {
            VisionLog.debug(
                "ChatManager",
                "sendTextMessage Current is face record， just return"
            )
            return
        }
        // While Busy, the text is dropped and only onSendBusy is reported; nothing is posted.
        if (!ignoreOldRequest && sendStatus == ChatState.Busy) {
            VisionLog.debug(
                "ChatManager",
                "sendTextMessage content = $inputText  but mCurrentSendStatus is Busy,Just return"
            )
            if (businessListener != null) {
                businessListener!!.onSendBusy()
            }
        } else {
            // Busy is set before posting, so a second call made before the handler runs is
            // refused.
            sendStatus = ChatState.Busy
            MainThreadPoster.post(
                ChatDispatchHandler(this, inputText, requestid, ignoreOldRequest, 2)
            )
        }
    }

    fun setBusinessListener(businessListener1: ChatBusinessListener?, tag: String?) {
        // The tag is stored before the listener, so a concurrent removeBusinessListener holding
        // the old tag fails its compare and returns without clearing the new listener.
        businessListenerTag.set(tag)
        VisionLog.debug("ChatManager", "setBusinessListener for tag of $tag")
        this.businessListener = businessListener1
    }

    fun checkLoginExpired() {
        if (this.loginExpired) {
            VisionLog.debug("ChatManager", "login is expired ")
            AccountHelper.getInstance()?.initSdk(AppContext.getApplication2())
            // restartChat runs before the flag is cleared.
            restartChat()
            this.loginExpired = false
        }
    }

    /** Set when the typed chat is closed (InputChatPresenter.closeChat). */
    var isClosed: Boolean = false
    /**
     * Both stamps come from System.currentTimeMillis(): initTime in initChatManager, releaseTime
     * in releaseChatManager.
     */
    var initTime: Long = 0
    var releaseTime: Long = 0
    var interruptedMessageId: Long? = null
    /**
     * Overwritten by onExecuteMessageError with one status string per error branch.
     */
    var lastRequestStatus: String = "chat_request_status_ok"
    /**
     * Set to null by releaseChatManager and right before each upload in uploadImageMessage.
     */
    var pendingImageTime: Long? = null

    var sendTime: Long? = null
    /**
     * Read by isExpired; while it is null, the manager never counts as expired.
     */
    var expireTime: Long? = null
    var imageBytes: ByteArray? = null
    var imageSending: Boolean = false
    var enableGuide: Boolean = false
    var faceList: FaceList = FaceList()
    @JvmField
    var faceRecord: GptFaceRecord? = GptFaceRecord()
    var lastActiveTime: Long = 0

    /** Texts added to the first answer of a session: statement before it, guide once, end after. */
    val statementText = lazy { ChatSupplier.EMPTY_TEXT_1.invoke() as String }
    val guideText = lazy { ChatSupplier.EMPTY_TEXT_2.invoke() as String }
    val endText = lazy { ChatSupplier.EMPTY_TEXT_3.invoke() as String }
    /** Id of the first answer of the session, which gets the statement, guide and end texts. */
    var firstMessageId: Long? = null
    var liveRecognizeEnabled: Boolean = false
    var firstRoundReported: Boolean = false
    var dialogueType: String = ""
    var hasCode10018: Boolean = false
    var faceRecordTime: Long = 0
    @JvmField
    var failedAnswerId: Long = 0

    /** An answer is arriving: the thinking sound stops. */
    fun stopPlayback() {
        MainThreadPoster.post(SoundTask(0))
    }

    init {
        appendGuideStatement = MMKV.g().c("key_append_guide_statement", true)
    }

    companion object {
        /** The one ChatManager (ChatSupplier kind 0), made on first read. */
        @JvmField
        val lazyInstance: SynchronizedLazy = FileUtils.createLazy(ChatSupplier.CHAT_MANAGER_FACTORY)

        /**
         * True only when expireTime is set and earlier than now. For example, null gives false,
         * and 1000 against a clock of 1500 gives true.
         */
        fun isExpired(chatManager: ChatManager): Boolean {
            return chatManager.expireTime != null && chatManager.expireTime!! < System.currentTimeMillis()
        }

        /**
         * Maps a failed request to status and UI text. A null message is logged and ignored.
         */
        fun onExecuteMessageError(
            chatManager: ChatManager,
            errorCode: Int,
            chatMessage: ChatMessage?
        ) {
            if (chatMessage == null) {
                VisionLog.error(
                    "ChatManager",
                    "executeMessageError message is null"
                )
                return
            }
            VisionLog.error(
                "ChatManager",
                "executeMessageError errorCode: " + errorCode + " chatMessage: " + chatMessage
            )
            val errorMsg: String? = chatMessage.message
            val uiCallback = chatManager.chatUiCallback
            // A message that already carries text keeps it. An Answer is only closed as Over; any
            // other role posts MessageFailureHandler with that text and the false flag, then
            // pushes it to the UI. Either way the code switch below is skipped.
            if (!errorMsg.isNullOrEmpty()) {
                VisionLog.error(
                    "ChatManager",
                    "executeMessageError chat chatMessage.message isNotNullOrEmpty"
                )
                if (chatMessage.roleType === RoleType.Answer) {
                    VisionLog.error(
                        "ChatManager",
                        "executeMessageError roleType is Answer"
                    )
                    chatMessage.messageStatus = MessageStatus.Over
                } else {
                    MainThreadPoster.post(
                        MessageFailureHandler(
                            chatMessage,
                            errorCode,
                            (chatMessage.message?:""),
                            chatManager,
                            false
                        )
                    )
                    if (uiCallback != null) {
                        uiCallback.onAnswerUpdate(chatMessage, chatMessage.message)
                    }
                }
                return
            }

            var err: String? = null
            // Each code sets lastRequestStatus and picks a string resource. Most branches hand off
            // to postMessageError, but for -300 and -2 the message itself is marked Over, FAIL and
            // as an error, with the code and text, and nothing is posted.
            when (errorCode) {
                20005 -> {
                    chatManager.lastRequestStatus =
                        "chat_request_status_time_out"
                    err = AppContext.getApplication2()
                        .getResources().getString(R.string.cm_send_time_out_hint)
                    postMessageError(chatManager, chatMessage, errorCode, err)
                }

                -300 -> {
                    chatManager.lastRequestStatus =
                        "chat_request_status_server_image_time_out"
                    chatMessage.messageStatus = (MessageStatus.Over)
                    chatMessage.sendResult = (SendResult.FAIL)
                    chatMessage.message = (AppContext.getApplication2()
                        .getResources().getString(R.string.cm_send_time_out_hint))
                    err = chatMessage.message
                    chatMessage.errorCode = (errorCode)
                    chatMessage.isErrorMessage = (true)
                }

                40000 -> {
                    chatManager.lastRequestStatus =
                        "chat_request_account_open_id_empty"
                    err = AppContext.getApplication2()
                        .getResources().getString(R.string.cm_chat_account_openid_empty)
                    postMessageError(chatManager, chatMessage, errorCode, err)
                }

                -2 -> {
                    chatManager.lastRequestStatus =
                        "chat_request_status_socket_disconnect"
                    chatMessage.messageStatus = (MessageStatus.Over)
                    chatMessage.sendResult = (SendResult.FAIL)
                    chatMessage.message = (AppContext.getApplication2()
                        .getResources().getString(R.string.cm_disconnect_please_check))
                    err = chatMessage.message
                    chatMessage.errorCode = (errorCode)
                    chatMessage.isErrorMessage = (true)
                }

                -4 -> {
                    chatManager.lastRequestStatus =
                        "chat_request_status_socket_disconnect_by_sending"
                    err = AppContext.getApplication2()
                        .getResources().getString(R.string.cm_disconnect_please_check)
                    postMessageError(chatManager, chatMessage, errorCode, err)
                }

                -100 -> {
                    chatManager.lastRequestStatus =
                        "chat_request_net_exception"
                    // Only a message with errorCode 0 gets text here; otherwise err stays null.
                    // When sendTime is set, 10 s or more since sending gives the timeout hint and
                    // less gives net_error. For example, sendTime = now - 12000 shows the timeout
                    // and now - 3000 the network error.
                    if (0 == chatMessage.errorCode) {
                        val sendTime: Long? = chatManager.sendTime
                        if (sendTime != null) {
                            if (System.currentTimeMillis() - sendTime >= 1000 * 10) {
                                err = AppContext.getApplication2()
                                    .getResources().getString(R.string.cm_send_time_out_hint)
                                postMessageError(chatManager, chatMessage, errorCode, err)
                            } else {
                                err = AppContext.getApplication2()
                                    .getResources().getString(R.string.net_error)
                                postMessageError(chatManager, chatMessage, errorCode, err)
                            }
                        } else {
                            err = AppContext.getApplication2()
                                .getResources().getString(R.string.net_error)
                            postMessageError(chatManager, chatMessage, errorCode, err)
                        }
                    }
                }

                else -> {
                    chatManager.lastRequestStatus =
                        "chat_request_other_error"
                    err = AppContext.getApplication2()
                        .getResources().getString(R.string.cm_send_server_error)
                    postMessageError(chatManager, chatMessage, errorCode, err)
                }
            }
            // Every branch ends here with err, which is null when -100 skipped a message that
            // already had an error code.
            if (uiCallback != null) {
                uiCallback.onAnswerUpdate(chatMessage, err)
            }
        }


        /**
         * 上传图片message
         * @param imageQuestionMessage
         * @param imageAnswerMessage 用于生成图片回答
         */
        fun uploadImageMessage(
            chatManager: ChatManager,
            imageQuestionMessage: ChatMessage,
            imageAnswerMessage: ChatMessage,
            isSendImage: Boolean
        ) {
            // Cached config bytes take precedence; the file path is checked only when they are
            // absent.
            val isImageByteNull = AppHelper.getConfig().imageBytes == null
            l1_2.x(
                "ChatManager.instance.isImageByteNull() = ",
                isImageByteNull,
                "GptKitManager"
            )
            val listener = chatManager.chatUiCallback
            //imageBytes为空时才使用图片路径，建议上层拿到的图片尽快消费
            var file: File? = null
            if (isImageByteNull) {
                // On the file path, a non-image message, an empty path and a missing file each
                // mark the ask FAIL and leave file null.
                if (imageQuestionMessage.messageType != MessageType.Image) {
                    VisionLog.error(
                        "GptKitManager",
                        "send message not image, type is " + imageQuestionMessage.messageType
                    )
                    imageQuestionMessage.sendResult =
                        SendResult.FAIL
                } else if (TextUtils.isEmpty(imageQuestionMessage.imagePath)) {
                    VisionLog.error(
                        "GptKitManager",
                        "get message fail, image path is empty, maybe used imageBytes"
                    )
                    imageQuestionMessage.sendResult =
                        SendResult.FAIL
                } else {
                    file = File(imageQuestionMessage.imagePath)
                    if (!file.exists()) {
                        VisionLog.error(
                            "GptKitManager",
                            "send message fail, image file not exit:" + imageQuestionMessage.imagePath
                        )
                        imageQuestionMessage.sendResult =
                            SendResult.FAIL
                        file = null
                    }
                }
                // On failure the ask is reset to progress 0 and Accept and the UI is told.
                // Returning here leaves gptSendFuture as it was and uploads nothing.
                if (file == null) {
                    VisionLog.error(
                        "GptKitManager",
                        "file is null and imageByte is null"
                    )
                    imageQuestionMessage.progress=(0)
                    imageQuestionMessage.messageStatus=(MessageStatus.Accept)
                    if (listener != null) {
                        listener.onAskUpdate(imageQuestionMessage)
                    }
                    if (listener != null) {
                        listener.onAskUpdate(imageQuestionMessage)
                    }
                    return
                }
            }
            // One callback serves both the ask and the answer; it receives the manager's chat,
            // connection and upload hooks plus isSendImage.
            val imageCallback = ChatUploadCallback(
                imageQuestionMessage,
                imageAnswerMessage,
                listener,
                chatManager.gptChatCallBack,
                chatManager.gptConnetionCallBack,
                chatManager.imageUploadTask,
                isSendImage
            )

            // gptSendFuture is set before the session and active checks, so it is replaced even when
            // nothing is sent. A missing session or an inactive manager only logs.
            chatManager.gptSendFuture= imageCallback
            val sessionId = GptKit.sessionId
            if (sessionId == null) {
                VisionLog.error(
                    "GptKitManager",
                    "sessionId is null,uploadFile fail"
                )
            } else {
                VisionLog.debug(
                    "GptKitManager",
                    "sendImageSid:" + GptKit.sessionId
                )
                if (!chatManager.isActive) {
                    VisionLog.debug(
                        "GptKitManager",
                        "optImageMessage: not active"
                    )
                } else {
                    var imageBytes: ByteArray? = null
                    // Bytes branch: the cached face list goes out as JSON in extra along with the
                    // bytes. Afterwards the cached bytes and faces are cleared even when no
                    // uploader exists, so they serve at most one send.
                    if (AppHelper.getConfig().imageBytes != null) {
                        imageBytes = AppHelper.getConfig().imageBytes
                        val cacheFaceList = AppHelper.getConfig().faceList
                        val request = UploadRequest()
                        request.fileName = "IMG_20241209_152400"
                        request.fileType = "png"
                        request.sid = sessionId
                        request.fileData = imageBytes!!
                        request.openid = chatManager.openId
                        request.extra = chatManager.json.toJson(cacheFaceList)
                        if (CommonUtils.isApkInDebug()) {
                            VisionLog.debug(
                                "GptKitManager",
                                "uploadFile: $request"
                            )
                        }
                        // pendingImageTime is cleared and beforeImageSend is called before the
                        // request is handed on. The upload runs only when GptKit.fileUpload is
                        // non-null.
                        chatManager.pendingImageTime = null
                        if (chatManager.businessListener != null) {
                            chatManager.businessListener!!.beforeImageSend()
                        }
                        if (GptKit.getFileUpload() != null) {
                            FileUploader.upload(request, imageCallback)
                        }
                        AppHelper.getConfig().imageBytes = null
                        AppHelper.getConfig().faceList.faceList.clear()
                    } else if (file != null) {
                        VisionLog.debug("GptKitManager", "send use file")
                        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                        val sendFaces = BitmapUtils.scaleBitmap(bitmap, 768)
                        // The first element of the scaling result is taken as the scaled bitmap;
                        // when it is null, no matching runs and list1 stays null.
                        val sBitmap = sendFaces.first as android.graphics.Bitmap?
                        val list1 =
                            if ((sBitmap != null)) FaceNativeHelper.matchFaces(
                                sBitmap,
                                false
                            ) else null

                        val rectFs = ArrayList<Rect>()
                        val colors = ArrayList<Any?>()
                        if (list1 != null) {
                            for (face in list1) {
                                rectFs.add(
                                    Rect(
                                        face.facePosition.topLeftX,
                                        face.facePosition.topLeftY,
                                        face.facePosition.bottomRightX,
                                        face.facePosition.bottomRightY
                                    )
                                )

                                colors.add(face.faceColor)
                            }
                        }

                        BitmapUtils.drawFaceFrames(sBitmap, rectFs, colors)

                        val faces = FaceList()
                        // Null matches become an empty list, so the JSON in extra always holds a
                        // face list.
                        faces.faceList = (list1 as MutableList<Face>?) ?: ArrayList<Face>()
                        val compressedData =
                            BitmapUtils.bitmapToJpegBytes(sBitmap)

                        //回收bitmap
                        BitmapUtils.recycleBitmap(sBitmap)
                        // Bitmaps are recycled only after compressedData has been taken from the
                        // scaled one.
                        BitmapUtils.recycleBitmap(bitmap)
                        BitmapUtils.recycleBitmap(sBitmap)

                        val request = UploadRequest()
                        request.fileName = "IMG_20241209_152400"
                        request.fileType = "png"
                        request.sid = sessionId
                        request.fileData = compressedData
                        request.openid = chatManager.openId

                        request.extra = chatManager.json.toJson(faces)
                        if (CommonUtils.isApkInDebug()) {
                            VisionLog.debug(
                                "GptKitManager",
                                "uploadFile: $request"
                            )
                        }
                        chatManager.pendingImageTime = null
                        if (chatManager.businessListener != null) {
                            chatManager.businessListener!!.beforeImageSend()
                        }
                        if (GptKit.getFileUpload() != null) {
                            FileUploader.upload(request, imageCallback)
                        }
                    }
                }
            }
        }


        /**
         * Posts a MessageFailureHandler with the true flag; the path for messages that already
         * have text in onExecuteMessageError passes false.
         */
        fun postMessageError(
            chatManager: ChatManager,
            chatMessage: ChatMessage,
            errorCode: Int,
            err: String?
        ) {
            MainThreadPoster.post(
                MessageFailureHandler(chatMessage, errorCode, err, chatManager, true)
            )
        }

        /**
         * Computed on every read: builds a path in the img cache subdirectory from
         * generatePngFileName and asks UiUtils to create it. It returns null if no file exists
         * there afterwards.
         */
        val takenImageFile: File?
            get() {
                val dirPath = UiUtils.getCacheSubDir("img")
                val name = UiUtils.generatePngFileName()
                val fileName =
                    dirPath + File.separator + name
                val faceImage = UiUtils.createFileIfNotExists(fileName)
                val file = File(faceImage)
                val fileExists = file.exists()
                if (!fileExists) {
                    VisionLog.debug(
                        "ChatManager",
                        "takeImage file is not exit,path:$faceImage $dirPath"
                    )
                    return null
                }
                return file
            }

    }
}
