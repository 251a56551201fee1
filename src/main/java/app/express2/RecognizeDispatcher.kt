/*
 * Produces image captions either locally, through the ImageCaption native SDK, or online, by
 * sending a JPEG to the chat manager and waiting for the answer. On the local path, describeImage
 * (YUV preview frames) and getEnvDescription (bitmaps) take the lock, call initSdk lazily, run
 * runYuvCaption or runImageCaption, and may merge face information through DescriptionRuler. On
 * the online path, getOnlineDesc registers this object as the chat business listener and stores
 * its coroutine continuation before sending. onMessageUpdate resumes that continuation with the
 * answer text, the error callbacks resume it with an empty result through cancelOnlineRequest, and
 * a 3000 ms timeout bounds the wait. nativeHandle and sdkReady are shared by the init, caption and
 * release methods.
 */
package app.express2

import android.graphics.Bitmap
import android.graphics.Color
import app.face2.DescriptionRuler
import app.face2.FaceNativeHelper
import app.helper.AppHelper
import app.model.ModelUtils
import app.monitor.ExitChecker
import app.ui.AppContext
import app.ui.StreamState
import app.util.AccessoryHelper
import app.util.BitmapUtils
import app.util.VisionLog
import caption.CaptionResult
import common.CommonManager
import com.tencent.mmkv.MMKV
import com.vivo.vag.imagecaption.ImageCaption
import com.vivo.evmevik.common.bean.ChatMessage
import com.vivo.evmevik.common.bean.ChatMessage.MessageStatus
import com.vivo.evmevik.common.bean.ChatMessage.RoleType
import com.vivo.evmevik.processcore.bean.ChatBusinessListener
import com.vivo.evmevik.processcore.bean.FaceList
import com.vivo.evmevik.processcore.bean.OnLineEnvResult
import coroutine.CoroutineLauncher
import files.EnvFileUtils
import java.nio.ByteBuffer
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import utils.Utils

/**
 * Entry point for local and server-backed environment description.
 */
object RecognizeDispatcher : ChatBusinessListener {
    /**
     * Chat manager for the online path; every registration and removal of this listener uses
     * getTag() as the key.
     */
    private val chatManager = AppHelper.getConfig()
    /**
     * describeImage, getEnvDescription and release hold this lock, so native create, process and
     * release calls made through them never interleave; initSdk and the run* methods take no lock
     * themselves.
     */
    private val lock = Any()
    /**
     * Null before the first create and after a failed init; release sets it to 0L instead, which
     * is harmless because sdkReady is then false and initSdk only releases the old handle while
     * sdkReady is true.
     */
    private var nativeHandle: Long? = null
    /**
     * Becomes true only when vivoAIVcaInitFromConfig returns 0, and drives the lazy init in both
     * local entry points.
     */
    private var sdkReady = false

    /** True while a local caption runs; frame recognition then takes the online description. */
    @Volatile
    @JvmField
    var busy = false

    /**
     * The initial value is read from the key "not_use_mobile_net_use_local" with a default of
     * false; setUseLocalModel keeps this field and that key in step.
     */
    @JvmField
    var useLocalModel = MMKV.g().c("not_use_mobile_net_use_local", false)

    /**
     * Runs on first access of the object, so both file listeners are registered before any caption
     * request is served.
     */
    init {
        EnvFileUtils.register(EnvFileReady)
        EnvFileUtils.register(DownloadResultListener)
    }

    /**
     * Returns null when the SDK can't be initialised; otherwise it captions the YUV frame directly
     * and converts the frame to a bitmap only for face matching.
     */
    fun describeImage(image: StreamState): CaptionResult? {
        synchronized(lock) {
            // Init is retried on every call while it keeps failing, so each failed call pays the
            // full init cost again.
            if (!sdkReady) {
                VisionLog.debug("EnvDescriptionHelper", "start init")
                val start = System.currentTimeMillis()
                initSdk()
                val end = System.currentTimeMillis()
                VisionLog.debug(
                    "EnvDescriptionHelper",
                    "getEnvDescription：initEnvDescriptionSdk costTime=${end - start} startTime=$start currentTime=${end}",
                )
            }
            // Checked again after the attempt, because initSdk reports failure only through
            // sdkReady.
            if (!sdkReady) {
                VisionLog.debug("EnvDescriptionHelper", "env not init")
                return null
            }
            val handle = nativeHandle ?: return null
            val start = System.currentTimeMillis()
            val intArr = runYuvCaption(handle, image)
            val bitmap = BitmapUtils.previewToBitmap(image)
            if (bitmap != null) {
                // Faces are matched only when the frame converts to a bitmap, but the caption goes
                // through DescriptionRuler either way.
                FaceNativeHelper.matchFacesFromBitmap(bitmap)
            }
            intArr.caption = DescriptionRuler.updateDescriptionWithFaceInformation(intArr.caption)
            val end = System.currentTimeMillis()
            VisionLog.verboseOutput(
                "EnvDescriptionHelper",
                "env out: costTime=${end - start} startTime=$start currentTime=${end}",
            )
            VisionLog.verboseOutput(
                "EnvDescriptionHelper",
                "env out: ${intArr.caption}"
            )
            // The converted bitmap is recycled before returning; the caption result holds no
            // reference to it.
            BitmapUtils.recycleBitmap(bitmap)
            return intArr

        }
    }

    /**
     * Uses the same lazy-init pattern as describeImage but runs the RGBA bitmap path; face
     * information is added only for in-screen requests with the character-description switch on.
     */
    fun getEnvDescription(bitmap: Bitmap, inScreen: Boolean = false): CaptionResult? {
        synchronized(lock) {
            if (!sdkReady) {
                VisionLog.debug("EnvDescriptionHelper", "getEnvDescription：start init")
                val start = System.currentTimeMillis()
                initSdk()
                val end = System.currentTimeMillis()
                VisionLog.debug(
                    "EnvDescriptionHelper",
                    "getEnvDescription：initEnvDescriptionSdk costTime=${end - start} startTime=$start currentTime=${end}",
                )
            }
            if (!sdkReady) {
                VisionLog.debug("EnvDescriptionHelper", "getEnvDescription：env not init")
                return null
            }
            val handle = nativeHandle ?: return null
            val start = System.currentTimeMillis()
            // The try/finally resets busy even when the native call throws, so the online fallback
            // can't stay selected by mistake.
            busy = true
            val envOut = try {
                // Passing false makes runImageCaption forward envFlag as the threshold argument
                // instead of 0.
                runImageCaption(handle, bitmap, false)
            } finally {
                busy = false
            }
            if (inScreen && MMKV.g().c("inscreen_intelligence_char_des_switch", false)) {
                FaceNativeHelper.matchFacesFromBitmap(bitmap)
                envOut.caption = DescriptionRuler.updateDescriptionWithFaceInformation(envOut.caption)
            }

            val end = System.currentTimeMillis()
            VisionLog.verboseOutput(
                "EnvDescriptionHelper",
                "getEnvDescription：costTime=${end - start} startTime=$start currentTime=${end}",
            )
            VisionLog.verboseOutput(
                "EnvDescriptionHelper",
                "getEnvDescription：env out descInfo=${envOut.caption}",
            )

            return envOut
        }
    }

    /**
     * Set by getOnlineDesc just before the image is sent, resumed at most once by onMessageUpdate
     * or cancelOnlineRequest, and cleared when the wait ends with a null result.
     */
    private var pendingContinuation: CancellableContinuation<OnLineEnvResult?>? = null

    //是否接收gpt回答
    private var isAcceptingAnswer = false


    /**
     * Releases any previous handle only while sdkReady is true, then creates a new one and
     * initialises it from the model install directory. A nonzero state releases the new handle,
     * clears the stored download and install paths, sets both versions to -1 and reports the
     * failing state and model directory.
     */
    fun initSdk() {
        nativeHandle?.let { old ->
            if (sdkReady) {
                ImageCaption.vivoAIVcaRelease(old)
            }
        }
        val handle = ImageCaption.vivoAIVcaCreate()
        nativeHandle = handle
        val modelDir = ModelUtils.getInstallDir()
        val state = ImageCaption.vivoAIVcaInitFromConfig(handle, null, modelDir, "")
        if (state == 0) {
            sdkReady = true
        } else {
            ImageCaption.vivoAIVcaRelease(handle)
            nativeHandle = null
            sdkReady = false
            // Clearing these records happens only on init failure, together with the release and
            // report below.
            ModelUtils.putDownloadPath(null, false)
            ModelUtils.putDownloadVersion(ModelUtils.INSTANCE, -1L)
            ModelUtils.putInstallModelDir(null, false)
            ModelUtils.putInstallVersion(-1L, false)
            Utils.reportEvent(
                "10145_1",
                "10145_1_1",
                2,
                "state: $state",
                "modelPath: $modelDir",
            )
        }
        VisionLog.verboseOutput("EnvDescriptionHelper", "env description $state")
    }

    /**
     * Unregisters the listener first, so later chat updates can't resume anything, then ends the
     * pending wait with an empty OnLineEnvResult.
     */
    fun cancelOnlineRequest() {
        VisionLog.debug("EnvDescriptionHelper", " ChatBusinessListener, onChatException removeGPTChatBusinessListener")
        chatManager.removeBusinessListener(getTag())
        val onLineEnvResult = OnLineEnvResult()
        // Covers both cases: with no continuation, null != false is true and the method returns;
        // with a completed one, true != false also returns, so resume is never called twice.
        if (pendingContinuation?.isCompleted != false) {
            VisionLog.warn("EnvDescriptionHelper", "Continuation already completed")
            return
        }
        pendingContinuation?.resume(onLineEnvResult)
    }

    /**
     * A null bitmap is replaced with a 224x224 black ARGB_8888 image so the native call always
     * gets pixels. The raw pixels are copied into a heap buffer, and the native side fills 25 id
     * slots and 25 score slots, which buildCaption turns into text using the vocabulary.
     */
    fun runImageCaption(handle: Long, bitmap: Bitmap?, yuvv: Boolean): CaptionResult {
        val finalBitmap = bitmap ?: run {
            VisionLog.debug("EnvDescriptionHelper", "runImageCaption: bitmap is null,create new one")
            Bitmap.createBitmap(224, 224, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.parseColor("#000000"))
            }
        }

        // Sized to byteCount; for the 224x224 ARGB_8888 fallback that is 224*224*4 = 200704 bytes.
        val buffer = ByteBuffer.allocate(finalBitmap.byteCount)
        finalBitmap.copyPixelsToBuffer(buffer)
        val ids = IntArray(25)
        val scores = FloatArray(25)
        // The threshold argument is 0 when yuvv is true; otherwise envFlag is read as a Number and
        // converted to Float.
        ImageCaption.vivoAIVcaProcess(
            handle,
            5,
            buffer.array(),
            finalBitmap.width,
            finalBitmap.height,
            4,
            if (yuvv) 0f else (ModelUtils.envFlag.value as Number).toFloat(),
            ids,
            scores,
        )
        // The vocabulary path is resolved and loadVocab is called on every caption, before
        // buildCaption reads VocabLoader.vocab.
        VocabLoader.loadVocab(ModelUtils.getModelPath("vocab.txt"))
        return ImageCaption.buildCaption(ids, scores, VocabLoader.vocab)
    }

    /**
     * Passes the frame bytes plus table entries 0 to 10 as plane geometry, so table must hold at
     * least 11 values; only one score slot is given against 25 id slots.
     */
    fun runYuvCaption(handle: Long, intArr: StreamState): CaptionResult {
        val ids = IntArray(25)
        val scores = FloatArray(1)
        val tempStrides = intArr.table
        ImageCaption.vivoAIVcaYUV420Process(
            handle, 5,
            intArr.data, tempStrides[0], tempStrides[1],
            tempStrides[2], tempStrides[3], tempStrides[4],
            tempStrides[5], tempStrides[6], tempStrides[7],
            tempStrides[8], tempStrides[9], tempStrides[10], 0, 0.0f, 0.25f, 0,
            ids, scores
        )
        VocabLoader.loadVocab(ModelUtils.getModelPath("vocab.txt"))
        return ImageCaption.buildCaption(ids, scores, VocabLoader.vocab)
    }

    /**
     * The new value goes to the field and to the same MMKV key that set its initial value.
     */
    fun setUseLocalModel(enable: Boolean) {
        useLocalModel = enable
        MMKV.g().m("not_use_mobile_net_use_local", enable)
    }

    /**
     * Releases native resources only while sdkReady is true, but always removes the chat listener,
     * even when the SDK was never ready.
     */
    fun release() {
        synchronized(lock) {
            if (sdkReady) {
                nativeHandle?.let {
                    ImageCaption.vivoAIVcaRelease(it)
                    nativeHandle = 0L
                    sdkReady = false
                }
            }
            chatManager.removeBusinessListener(getTag())
        }
    }

    /**
     * Works only when ExitChecker.enabled is false or the request is in-screen; otherwise it
     * returns null at once. With a null bitmap nothing is sent and the continuation is not stored,
     * so only the timeout ends the wait.
     */
    suspend fun getOnlineDesc(bitmap: Bitmap?, inScreen: Boolean): OnLineEnvResult? {
        VisionLog.warn("EnvDescriptionHelper", "getOnlineDesc isOpenQa=${ExitChecker.enabled} isInScreen=${inScreen}")
        if (!ExitChecker.enabled || inScreen) {
            return CoroutineLauncher.runWithTimeout(3000L) {
                suspendCancellableCoroutine<OnLineEnvResult?> { c ->
                    if (bitmap != null) {
                        isAcceptingAnswer = false
                        VisionLog.debug("EnvDescriptionHelper", "getOnlineDesc prepare chat")
                        // Reinitialises the chat when it is inactive or uninitialised: restartChat
                        // if CommonManager.reinitIfNeeded returns true, otherwise initChatManager.
                        if (!chatManager.isActive || !chatManager.isInit) {
                            VisionLog.debug("EnvDescriptionHelper", "not active  init chat")
                            if (CommonManager.reinitIfNeeded(AppContext.getApplication2())) {
                                chatManager.restartChat()
                            } else {
                                chatManager.initChatManager()
                            }
                        }
                        chatManager.checkLoginExpired()
                        // Records the last stored message id, or -1 when the store is empty,
                        // before the new image message is added.
                        chatManager.interruptedMessageId = chatManager.messageStore.getLastMessage()?.id ?: -1L
                        chatManager.setBusinessListener(RecognizeDispatcher, getTag())
                        // Stored before sendImageMessage, so callbacks fired during or after the
                        // send can find it.
                        pendingContinuation = c
                        // Only the downscaled copy is JPEG-encoded into imageBytes; the face list
                        // attached to the message is always empty.
                        val compressedBitmap = BitmapUtils.scaleBitmap(bitmap, 512)
                        val imgBitmap = compressedBitmap.first as Bitmap
                        val scaleFactor = compressedBitmap.second
                        val faceRectList = FaceList(arrayListOf())
                        chatManager.imageBytes = BitmapUtils.bitmapToJpegBytes(imgBitmap)
                        chatManager.faceList = faceRectList

                        VisionLog.debug("EnvDescriptionHelper", "getOnlineDesc, sendImageMessage")
                        chatManager.sendImageMessage(BitmapUtils.tempPath, false, true)
                        // Faces are matched on the original full-size bitmap, not on the scaled
                        // copy.
                        FaceNativeHelper.matchFaces(bitmap, true)
                        // Only the scaled copy is recycled; the caller's bitmap stays usable.
                        BitmapUtils.recycleBitmap(imgBitmap)
                    }
                }
            }.apply {
                // On a null result the continuation is dropped. If an answer is still streaming,
                // the listener stays registered; otherwise the weak-network flag is set and the
                // listener is removed.
                if (this == null) {
                    pendingContinuation = null
                    if (isAcceptingAnswer) {
                        VisionLog.warn(
                            "EnvDescriptionHelper",
                            "GPT is still answering, continue waiting..."
                        )
                    } else {
                        VisionLog.error(
                            "EnvDescriptionHelper",
                            "weak network, request timed out after 3 seconds"
                        )
                        AccessoryHelper.weakNetwork = true
                        chatManager.removeBusinessListener(RecognizeDispatcher.getTag())
                    }
                }
            }
        } else {
            VisionLog.warn("EnvDescriptionHelper", "getOnlineDesc isOpenQa or isInScreen, return")
            return null
        }
    }

    /**
     * A constant string that serves both as the listener key and as the log tag.
     */
    fun getTag(): String {
        return "EnvDescriptionHelper"
    }

    /**
     * 图片理解
     */
    suspend fun getOnlineEnvDescription(bitmap: Bitmap?, inScreen: Boolean): CaptionResult {
        val start = System.currentTimeMillis()
        // 调用getOnlineDesc方法获取描述
        val descInfo = getOnlineDesc(bitmap, inScreen)
        val end = System.currentTimeMillis()
        VisionLog.debug(
            "EnvDescriptionHelper", "getOnlineEnvDescription: ${descInfo}, " +
                    "costTime: ${(end - start)}"
        )
        // 创建CaptionResult对象
        val result = CaptionResult()
        //如果是转屏，添加标签，图片说明切换，则不需要追加人脸的描述
        if (inScreen && !MMKV.g().c("inscreen_intelligence_char_des_switch", false)) {
            // Here the caption is used as returned, with no face text added; a missing result
            // gives an empty caption, score 0 and all flags false.
            result.caption = descInfo?.caption ?: ""
        } else {
            result.caption = DescriptionRuler.updateDescriptionWithFaceInformation(descInfo?.caption ?: "")
        }
        // 设置CaptionResult对象的分数
        result.score = descInfo?.score ?: 0.0f
        // 设置CaptionResult对象的其他属性
        with(result) {
            bad = descInfo?.is_bad ?: false
            blur = descInfo?.is_blur ?: false
            tooLong = descInfo?.is_too_long ?: false
            lowScore = descInfo?.is_low_score ?: false
        }
        // 返回CaptionResult对象
        return result
    }

    /**
     * Returns null only when the preview frame can't be converted; a failed online request still
     * yields an empty CaptionResult.
     */
    suspend fun getOnlineEnvDescription(image: StreamState): CaptionResult? {
        val start = System.currentTimeMillis()
        val bitmap = BitmapUtils.previewToBitmap(image) ?: return null
        // 调用getOnlineDesc方法获取描述
        val descInfo = getOnlineDesc(bitmap, false)
        val end = System.currentTimeMillis()
        VisionLog.debug(
            "EnvDescriptionHelper", "getOnlineEnvDescription: PreviewImage ${descInfo}, " +
                    "costTime: ${(end - start)}"
        )
        // 创建CaptionResult对象
        val result = CaptionResult()
        // Recycled only after getOnlineDesc returns, so the bitmap stays valid through the send
        // and face matching.
        BitmapUtils.recycleBitmap(bitmap)
        result.caption = DescriptionRuler.updateDescriptionWithFaceInformation(descInfo?.caption ?: "")

        // 设置CaptionResult对象的分数
        result.score = descInfo?.score ?: 0.0f
        // 设置CaptionResult对象的其他属性
        with(result) {
            bad = descInfo?.is_bad ?: false
            blur = descInfo?.is_blur ?: false
            tooLong = descInfo?.is_too_long ?: false
            lowScore = descInfo?.is_low_score ?: false
        }
        // 返回CaptionResult对象
        return result
    }


    /**
     * onChatError, onPictureSendInterrupt and onPictureSendFail all end the wait early through
     * cancelOnlineRequest; the other callbacks only log.
     */
    override fun onChatError(state: Int) {
        cancelOnlineRequest()
        VisionLog.debug(getTag(), " ChatBusinessListener, onChatError ")
    }

    override fun onSingleRoundTakeOver() {
        VisionLog.debug(getTag(), " ChatBusinessListener, onSingleRoundTakeOver ")

    }

    override fun onPictureSendSuccess() {
        VisionLog.debug(getTag(), "ChatBusinessListener, onPictureSendSuccess ")
    }

    override fun beforeImageSend() {
        VisionLog.debug(getTag(), " ChatBusinessListener, beforeImageSend ")
    }

    override fun onPictureSendInterrupt(msg: ChatMessage) {
        cancelOnlineRequest()
        VisionLog.debug(getTag(), " ChatBusinessListener, onPictureSendInterrupt $msg")
    }

    override fun onPictureSendFail(errorCode: Int) {
        cancelOnlineRequest()
        VisionLog.debug(getTag(), " ChatBusinessListener, onPictureSendFail ")
    }

    override fun onSendBusy() {
        VisionLog.debug(getTag(), ", onSendBusy")
    }

    /**
     * Always returns false after logging.
     */
    override fun onImageSendBusy(): Boolean {
        VisionLog.debug(getTag(), "ChatBusinessListener, onImageSendBusy ")
        return false
    }

    override fun beforeSend() {
        VisionLog.debug(getTag(), " ChatBusinessListener, onProgressUpdate ")
    }

    override fun onProgressUpdate(msg: ChatMessage, percent: Int) {
        VisionLog.debug(getTag(), " ChatBusinessListener, onProgressUpdate $msg")
    }

    override fun onMessageDelete(position: Int) {
        VisionLog.verboseOutput(getTag(), "ChatBusinessListener, onMessageDelete $position")
    }


    override fun onMessageInsert(position: Int) {
        VisionLog.verboseOutput(getTag(), "ChatBusinessListener, onMessageInsert $position")
    }

    /**
     * Tracks streaming answers and ends the online wait. A negative position is ignored, and the
     * message at any other position is assumed to exist.
     */
    override fun onMessageUpdate(position: Int, char: String?) {
        if (position < 0) {
            VisionLog.error(getTag(), "ChatBusinessListener Position error")
            return
        }
        val message: ChatMessage = chatManager.messageStore.messages[position]!!


        VisionLog.debug(
            getTag(),
            "ChatBusinessListener, updateChar $char position = $position" +
                    "  , chatMessage= $message  isAcceptingGPTAnswer = $isAcceptingAnswer"
        )


        // A non-error answer still in Accept status marks streaming, which makes the timeout
        // branch keep the listener instead of flagging a weak network.
        if (!message.isErrorMessage && message.messageStatus == MessageStatus.Accept && message.roleType == RoleType.Answer) {
            isAcceptingAnswer = true
        }

        // When an answer reaches Over, streaming ends; an error answer resumes the wait with an
        // empty caption, any other with the message text.
        if (message.messageStatus == MessageStatus.Over && message.roleType == RoleType.Answer) {
            isAcceptingAnswer = false
            var onLineEnvResult = OnLineEnvResult()
            if (message.isErrorMessage) {
                VisionLog.error("EnvDescriptionHelper", "online env error")
            } else {
                onLineEnvResult.caption = message.message
            }
            // Same guard as cancelOnlineRequest: a missing or already completed continuation is
            // never resumed twice.
            if (pendingContinuation?.isCompleted != false) {
                VisionLog.warn("EnvDescriptionHelper", "Continuation already completed")
                return
            }
            pendingContinuation?.resume(onLineEnvResult)
        }
    }


}
