/*
 * Runs the text-recognition mode for a RecognizePresenter: it builds the button, tag and OCR icon
 * views, hands throttled frames to recognizeFrame on the IO dispatcher, and creates the
 * OcrResultDialog used as its processor. runStopAndRestart cancels and joins the running jobs
 * before reopening the isRunning gate. All speech goes through showOcrResult, which replaces any
 * pending speech job, and buildResultText chooses the message. hasOcrResult and lastOcrText decide
 * whether onResume replays the last result or resumes scanning.
 */
package app.ocr.flow

import app.recognize.RecognizeView

import app.util.SoundUtils
import app.util.ScreenUtils

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R as CommonR
import com.vivo.evmevik.common.sensor.LightSensorRegister
import com.vivo.evmevik.common.widget.BombFunctionView
import com.vivo.evmevik.recognize.R
import com.vivo.evmevik.recognize.mvp.ModelSelectLayout
import com.vivo.evmevik.recognize.mvp.RecognizePresenter

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

import app.model.IDialog
import app.scan.BaseScanProcessor
import app.util.VisionLog
import app.util.UiUtils
import app.util.ImageBufferManager
import app.util.AccessibilityUtils
import app.compat2.DensityUtils
import color.ColorResolver
import app.compat.StringLogHelper
import android.view.ViewGroup
import font.FontSymbolHelper
import font.ImageRequest
import app.tts.TtsSpeaker
import app.camera2.FragmentRegistry
import app.ui.StreamState

/**
 * Text-recognition sub model. Camera frames are passed to recognition at most once per second, one
 * run at a time, and results and hints are spoken through TtsSpeaker.
 */
class TextRecognizeModel(
    presenter: RecognizePresenter
) : IDialog(presenter) {

    val tag = "TextRecognizeModel"
    var ocrIconView: TextView? = null
    /**
     * Picks replay versus rescan in onResume, the branch in refreshOcrResult and the not-found
     * message in buildResultText; rotation on a foldable dismisses the dialog only while it is
     * true.
     */
    var hasOcrResult = false
    /**
     * Last text given to showOcrResult; an OCR icon click speaks it again, or an empty string if
     * there is none.
     */
    var lastOcrText: String? = null
    var recogButton: FrameLayout? = null
    var model: OcrResultDialog? = null
    var player: MediaPlayer? = null
    /**
     * Wall-clock milliseconds of the last frame that passed the one-second check in onFrame.
     */
    var lastRunTime = 0L
    var tagView: TextView? = null
    /**
     * Claimed by compareAndSet in onFrame; in this class only runStopAndRestart and initViews
     * clear it.
     */
    val isRunning = AtomicBoolean(false)
    var recognizeJob: Job? = null
    var resultFlow: Job? = null
    var retryCount = 0
    val checkRunnable: Runnable = Runnable {
        refreshOcrResult()
    }
    var lastCaptureTime = 0L
    var resultJob: Job? = null
    /**
     * Current speech job; each showOcrResult call cancels it and stores a new one.
     */
    var pendingOcrJob: Job? = null

    override fun getStrategyMode(): FragmentRegistry {
        return FragmentRegistry.STRATEGY_MODE_PUSH
    }

    override fun getLayoutId(): Int {
        return R.layout.sub_model_text
    }

    override fun onStop() {
        // paused is set before anything else, so updateVisibility stops showing the tag view at
        // once.
        paused = true
        (presenter.view as RecognizeView?)?.stopScan()
        VisionLog.debug(this.tag, "onStop")
        // The stop work is launched, not awaited, so onStop returns before the jobs are joined.
        launch {
            runStopAndRestart(this@TextRecognizeModel)
        }
    }

    // Stops playback, pauses scanning and waits for all running recognition jobs to finish.
    suspend fun runStopAndRestart(
        model: TextRecognizeModel
    ) {
        // A stopped MediaPlayer cannot start again until it is prepared, so prepareAsync follows;
        // a failure there is logged and the rest of the stop still runs.
        model.player?.stop()
        try {
            model.player?.prepareAsync()
        } catch (e: Exception) {
            VisionLog.error(
                model.tag, StringBuilder().append("prepareAsync failed").append(e.message).toString(), e
            )
        }
        (model.presenter.view as RecognizeView?)?.pauseScan()
        // Each job is cancelled and joined in turn, so isRunning is cleared only after all three
        // have finished and a new frame cannot start a run beside an old one.
        model.resultFlow?.cancelAndJoin()
        model.recognizeJob?.cancelAndJoin()
        model.resultJob?.cancelAndJoin()
        TtsSpeaker.reset()
        model.isRunning.set(false)
    }

    override fun createProcessor(): BaseScanProcessor? {
        // A fresh OcrResultDialog is made on each call and kept in model for onBitmap,
        // onConfigurationChanged and refreshOcrResult; host and presenter are set before it is
        // returned.
        model = OcrResultDialog()
        model?.let { bindModel ->
            bindModel.host = this
            bindModel.presenter = presenter
        }
        return model
    }

    override fun hideTagView() {
        tagView?.visibility = View.GONE
    }

    override fun showTagView() {
        tagView?.visibility = View.VISIBLE
    }

    override fun hideOcrIcon() {
        ocrIconView?.visibility = View.GONE
    }

    override fun reportPageClass() {
        AccessibilityUtils.setAccessibilityDescription(recogButton, presenter.getLabel(1), "javaClass")
    }

    override fun onConfigurationChanged(newConfig: Configuration, layout1: ModelSelectLayout) {
        val newLandscape = ScreenUtils.isLandscape()
        // On foldable devices only, a flip of orientation while a result exists dismisses the
        // showing dialog. landscape still holds the old value here because it is updated last.
        if (UiUtils.isFoldableProduct() && newLandscape != landscape && hasOcrResult) {
            val dialogController = model
            if (dialogController != null) {
                if (dialogController.dialog?.isShowing == true) {
                    dialogController.dialog?.dismiss()
                }
            }
        }
        updateIconMargin()
        updateButtonMargin()
        val bindModel = model
        if (bindModel != null) {
            VisionLog.debug(bindModel.tag, "onConfigurationChanged")
            bindModel.styleCancelIcon()
            bindModel.updateTextColor()
            // The bomb view lives inside the dialog, so the configuration change is passed to it
            // by hand.
            val view = bindModel.dialog?.findViewById<BombFunctionView>(R.id.bomb_view)
            if (view != null) {
                view.dispatchConfigurationChanged(newConfig)
            }
        }
        landscape = newLandscape
    }

    override fun onBitmap(bitmap: Bitmap) {
        launch {
            model?.onBitmap(bitmap)
        }
    }

    override fun launchRecognition() {
        // A null view or a null captured image skips recognition; otherwise the still image goes
        // through onBitmap.
        launch {
            (presenter.view as RecognizeView?)?.captureImageSync()?.let { onBitmap(it) }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Re-speaks the current result or hint after the visibility change.
        launch {
            refreshOcrResult()
        }
    }

    override fun onResume() {
        paused = false
        TtsSpeaker.reset()
        // With a stored result the last text is shown and spoken again, and nothing happens here
        // if lastOcrText is null; without a result, scanning resumes.
        if (hasOcrResult) {
            lastOcrText?.let { text ->
                updateVisibility(text)
                showOcrResult(text)
            }
        } else {
            (presenter.view as RecognizeView?)?.resumeScan()
        }
    }

    override fun initViews() {
        super.initViews()
        player = SoundUtils.createSound(CommonR.raw.cm_text_recognized)
        recogButton = findView(R.id.btn_recog) as FrameLayout?
        tagView = findView(R.id.tv_tag) as TextView?
        UiUtils.resetFontSizeIfNeeded(CommonApplication.getApp().applicationContext, tagView, 3)
        val view = findView(R.id.ocrIcon) as TextView?
        ocrIconView = view
        if (view != null) {
            val context = view.context
            val size = DensityUtils.dpToPx(14)
            val white = ColorResolver.getColor(CommonApplication.getApp(), R.color.white)
            // The 14 dp base is scaled by the font factor for level 7 and truncated, e.g. 42 px
            // times 1.2 gives 50.4, stored as 50.
            val iconSize = (UiUtils.scaleFontSize(context, 7) * size).toInt()
            val loader = FontSymbolHelper.getInstance()
            val spec = ImageRequest()
            spec.weight = 350
            spec.symbolCode = 1062184
            spec.setDefaultColor(-1)
            spec.useSymbolFont = true
            spec.size = iconSize
            spec.setColor(white)
            spec.mirrored = false
            spec.drawableRes = R.drawable.cm_ic_orc_recognize_arrow
            val drawable1 = loader.createDrawable(context, spec) as Drawable
            drawable1.setBounds(0, 0, drawable1.intrinsicWidth, drawable1.intrinsicHeight)
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null)
        }
        updateIconMargin()
        ocrIconView?.setOnClickListener {
            showOcrResult(lastOcrText ?: "")
        }
        recogButton?.setOnClickListener {
            launchRecognition()
        }
        // The gate opens with the mode, so onFrame runs on the next frame (runStopAndRestart opens
        // it again after a stop).
        isRunning.set(false)
        // If model is still null here, the button is not passed to the dialog.
        model?.recogButton = recogButton
        AccessibilityUtils.sendFocusEvent(recogButton)
        // Frames reach onFrame through RecognizeFragment.onFrameDelivered.
        reportPageClass()
        updateButtonMargin()
    }

    fun updateIconMargin() {
        tagView?.let { tag ->
            val layoutParams = tag.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                if (ScreenUtils.isLandscape()) {
                    layoutParams.bottomMargin = CommonApplication.getApp().resources.getDimensionPixelSize(CommonR.dimen.common_59_dp)
                } else {
                    layoutParams.bottomMargin = CommonApplication.getApp().resources.getDimensionPixelSize(CommonR.dimen.common_182_dp)
                }
                tagView?.layoutParams = layoutParams
            }
        }
    }

    fun updateButtonMargin() {
        ocrIconView?.let { iconView ->
            val layoutParams = iconView.layoutParams as FrameLayout.LayoutParams
            if (ScreenUtils.isLandscape()) {
                layoutParams.bottomMargin = CommonApplication.getApp().resources.getDimensionPixelSize(R.dimen.common_92_dp)
            } else {
                layoutParams.bottomMargin = CommonApplication.getApp().resources.getDimensionPixelSize(R.dimen.common_216_dp)
            }
            iconView.layoutParams = layoutParams
        }
    }

    override fun onFrame(
        streamState: StreamState
    ) {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: with lastRunTime 5000, a frame at 5800 gives 800 and is dropped, while one at
        // 6001 gives 1001 and is accepted. lastRunTime moves even if the gate then rejects the
        // frame, so a busy run uses up that second.
        if (currentTimeMillis - this.lastRunTime > 1000L) {
            lastRunTime = currentTimeMillis
            val mode = tag
            try {
                // compareAndSet claims the gate atomically; when a run is already in progress the
                // frame goes unused, so its buffer is released here.
                if (!isRunning.compareAndSet(false, true)) {
                    ImageBufferManager.releaseBuffer(streamState)
                    VisionLog.info(
                        mode, StringBuilder().append("mode ocr: ").append("running").toString()
                    )
                    return
                }
                VisionLog.info(
                    mode, StringBuilder().append("mode ocr:  ").append("start running").toString()
                )
                // The job is kept so runStopAndRestart can cancel and join it.
                recognizeJob = launch(Dispatchers.IO) {
                    recognizeFrame(streamState)
                }
            } catch (e: Exception) {
                StringLogHelper.logException(e, StringBuilder("mode ocr exception: "), mode)
            }
        }
    }

    override fun hideButton() {
        AccessibilityUtils.sendFocusEvent(recogButton)
    }

    fun showOcrResult(text: String) {
        // Locking on this makes cancel, record and relaunch a single step, so each new job
        // replaces exactly the one stored by the previous caller.
        synchronized(this) {
            pendingOcrJob?.cancel(null)
            lastOcrText = text
            pendingOcrJob = launch(Dispatchers.IO) {
                TtsSpeaker.speakStatementSyncNowChecked(text, null)
            }
        }
    }

    fun refreshOcrResult() {
        // Without a result a hint is built and spoken from a coroutine; with one, icon visibility
        // follows the dialog's current text before that text is spoken with its suffix.
        if (!hasOcrResult) {
            launch {
                showOcrResult(buildResultText(null))
            }
        } else {
            val detectResult = model?.detectResult?.ocrResult
            updateVisibility(detectResult)
            val detectResult2 = model?.detectResult?.ocrResult
            showOcrResult(buildResultText(detectResult2))
        }
    }

    fun buildResultText(result: String?): String {
        // Branches are checked in order. Example: an empty result with the flashlight off, the
        // sensor registered and low light gives the cm_light_to_low message even when hasOcrResult
        // is true.
        return when {
            !result.isNullOrEmpty() -> {
                val suffix = CommonApplication.getApp().resources.getString(R.string.cm_detect_text_suffix)
                TtsSpeaker.mergeStatements(result, suffix)
                    ?: ""
            }

            !presenter.flashLightEnabled && LightSensorRegister.sensorRegistered && LightSensorRegister.isLowLight -> {
                CommonApplication.getApp().resources.getString(CommonR.string.cm_light_to_low)
            }

            hasOcrResult -> {
                CommonApplication.getApp().resources.getString(CommonR.string.cm_un_find_text)
            }

            else -> {
                CommonApplication.getApp().resources.getString(CommonR.string.cm_un_find_text_and_move_phone)
            }
        }
    }

    fun updateVisibility(text: String?) {
        // Null or empty text hides the OCR icon, and other text shows the tag view unless paused;
        // both changes are posted to the icon view, so nothing happens when it is null.
        if (TextUtils.isEmpty(text)) {
            ocrIconView?.post {
                hideOcrIcon()
            }
        } else if (!paused) {
            VisionLog.debug(tag, "checkLooperReport: update visibility")
            ocrIconView?.post {
                showTagView()
            }
        }
    }

}
