/*
 * Runs a camera page that searches live frames for one named item and tells the user when it is
 * found. A label comes from a voice launch through MainActivity.findItemType. updateVisibility,
 * onResume, onPause and onConfigurationChanged all route into updateVisualState, which reads
 * isVisibleToUser, isResumed, shouldAnimate and typeLabel together to start, pause or tear down a
 * search. While a search runs, onFrameDelivered hands at most one frame at a time to the
 * presenter's detection on the IO dispatcher. The presenter reports back through onSearchStarted
 * and onGoodsFound. The views must exist before a search starts: onCreate makes the handlers,
 * onViewCreated calls attachContentView for the find button and diffuse view and builds the
 * feedback dialog.
 */
package app.findgoods

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.alibaba.android.arouter.facade.annotation.Route
import com.torviria.widget.button.VButton
import com.vivo.evmevik.camera.mvp.MPresenter
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R as CommonR
import com.vivo.evmevik.findgoods.FindGoodsPresenter
import com.vivo.evmevik.findgoods.R
import com.vivo.evmevik.main.MainActivity
import com.vivo.visionaid.findgoods.popuplist.widget.DiffuseView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.camera.base.CameraActivity
import app.camera.base.CameraView
import app.camera2.FragmentRegistry
import app.express2.MoveBoolButtonStatus
import app.resources.DeviceUtils2
import app.tabs.BackgroundTask
import app.thread.MainThreadPoster
import app.tts.AbilityConfigurable
import app.tts.AbilityProcessor
import app.tts.TtsSpeaker
import app.ui.ActivityAware
import app.ui.StreamState
import app.ui2.CallbackAdapter
import app.util.FeedbackUtils
import app.util.ImageBufferManager
import app.util.ResourceUtils
import app.util.ScreenUtils
import app.util.UiUtils
import app.util.VisionLog
import app.util.SoundUtils
import app.util.AccessibilityUtils
import app.evmevik.EvmeVikHelper
import app.search.view.CompatUtils
import app.util.CommonUtils
import androidx.activity.result.contract.ActivityResultContracts
import recognize.callback.VoidCallback
import utils.Utils
import dialog.AbstractDialogBuilder
import dialog.AlertDialogBuilder
import dialog.VAlertDialogBuilder

/**
 * The fragment is its own camera view, since createView returns this. It also serves as the
 * VoidCallback handed to BackgroundTask and CallbackAdapter, whose run() moves accessibility focus
 * to the find button.
 */
@Route(path = "/module_findgoods/DocAndCardFragment")
class FindGoodsFragment : CameraActivity<FindGoodsPresenter, FindGoodsView, PreviewLock>(), FindGoodsView, AbilityConfigurable, VoidCallback {
    /**
     * Replaced on every attachContentView call, so it always points at the button in the currently
     * attached layout. It stays null until then, which is why every use is a safe call.
     */
    private var findButton: LottieAnimationView? = null
    private var container: FrameLayout? = null
    @JvmField var pendingHide = false
    /**
     * Name of the goods being searched for; null means no search is set up. It is taken from
     * MainActivity.findItemType on a voice launch and cleared whenever the page hides or is shown
     * without animation armed.
     */
    @JvmField var typeLabel: String? = null

    @JvmField var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Set and cleared by onResume/onPause; read together with isVisibleToUser and shouldAnimate in
     * updateVisualState.
     */
    private var isResumed = false
    private var isVisibleToUser = false
    /**
     * True while a search session is armed. It is set by a voice launch in onCreate or
     * updateVisibility and cleared only when the page is hidden, so a pause keeps it for the next
     * resume.
     */
    @JvmField var shouldAnimate = false
    /**
     * Guards reading the voice-launch item type in updateVisibility. Hiding the page also sets it,
     * so after one hide a later show no longer picks up a voice launch until onCreate resets it.
     */
    private var hasStarted = false
    @JvmField var feedbackDialog: Dialog? = null
    private var dialogContentView: View? = null
    private var item1Layout: RelativeLayout? = null
    private var item2Layout: RelativeLayout? = null
    private var item3Layout: RelativeLayout? = null
    private var rootView: View? = null
    private var diffuseView: DiffuseView? = null
    /**
     * All three handlers post to the main looper and are created in onCreate. mainHandler is
     * emptied on hide, pause and destroy. delayHandler carries the BackgroundTask posted when a
     * search starts. animationHandler is only ever emptied here.
     */
    @JvmField var mainHandler: Handler? = null
    @JvmField var delayHandler: Handler? = null
    @JvmField var animationHandler: Handler? = null
    private var cancelButton: com.torviria.widget.button.VButton? = null
    @JvmField var contentText: TextView? = null
    @JvmField var toastLayout: RelativeLayout? = null
    override fun createModel(): Utils {
        return PreviewLock()
    }

    override fun createView(): CameraView {
        return this
    }

    override fun createPresenter(): MPresenter<*, *> {
        return FindGoodsPresenter()
    }

    override fun getStrategyMode(): FragmentRegistry {
        return FragmentRegistry.STRATEGY_MODE_GET
    }

    /**
     * Requests that track drawing be cleared, drops trackDraw's callback and doc listener, and
     * turns the ability processor off for this page.
     */
    override fun configureAbilities(abilityProcessor: AbilityProcessor) {
        abilityProcessor.trackDraw.apply { clearTrackRequested = true; callback = null; setDrawMode(103) }
        abilityProcessor.enabled = false

        abilityProcessor.trackDraw.apply { clearTrackRequested = true; callback = null; setDrawMode(103) }
        abilityProcessor.trackDraw.apply { clearTrackRequested = true; docListener = null; setDrawMode(103) }
    }

    /**
     * A frame with no presenter is dropped. A frame arriving while no goods type is set goes back
     * to ImageBufferManager. Otherwise it may start a detection.
     */
    override fun onFrameDelivered(streamState: StreamState) {
        val p = presenter2 as FindGoodsPresenter?
        if (p == null) {
            return
        }
        if (p.goodsType == null) {
            ImageBufferManager.releaseBuffer(streamState)
            return
        }
        // Only the frame that flips detecting from false to true starts a detection; frames
        // arriving while it is true start nothing here. The job is kept so updateVisibility can
        // wait on it.
        if (p.detecting.compareAndSet(false, true)) {
            p.job = p.launch(Dispatchers.IO) {
                p.detectGoods(streamState)
            }
        }
    }

    /**
     * newState equal to DEFAULT_STATE (0) means the page is shown; any other value is treated as
     * hidden. Both paths end in updateVisualState, which acts on the flags set here.
     */
    override fun updateVisibility(newState: Int) {
        visibility = newState
        if (newState == DEFAULT_STATE) {
            isVisibleToUser = true
            val p = presenter2 as FindGoodsPresenter?
            if (p != null) {
                VisionLog.debug(p.tag, "onVisibleFragment")
                // initModel is posted to the main thread rather than run inline.
                MainThreadPoster.post { p.initModel() }
            }
            val act = activity
            if (act is ActivityAware) {
                // Only the first show after onCreate takes the voice-launch item type and arms the
                // animation; hasStarted blocks repeats.
                if ((act as MainActivity).isVoiceLaunch && !hasStarted) {
                    val actInner = activity
                    typeLabel = (if (actInner is ActivityAware) (actInner as MainActivity).findItemType else null)
                    hasStarted = true
                    shouldAnimate = true
                }
            }
        } else {
            shouldAnimate = false
            isVisibleToUser = false
            // Set on hide as well, so a later show does not re-read the voice-launch type.
            hasStarted = true
            val p2 = presenter2 as FindGoodsPresenter?
            if (p2 != null) {
                p2.launch {
                    // Waits for a running detection before clearing the detector
                    p2.job?.join()
                    if (p2.model != null) {
                        VisionLog.debug("FindGoodsModel", "clear")
                        MoveBoolButtonStatus.clear()
                    }
                }
            }
            // The button is made clickable again and pending main-thread callbacks are dropped, so
            // nothing queued by the search fires after the page hides.
            findButton?.isClickable = true
            mainHandler?.removeCallbacksAndMessages(null)
        }
        updateVisualState(true)
    }

    /**
     * Clears pendingHide so the next onPause passes true, then reapplies the visual state with
     * isResumed set. Sounds are loaded on the fragment's own coroutine scope.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        pendingHide = false
        CommonUtils.isDescriptionRulerEnabled = true
        updateVisualState(true)
        launch {
            FeedbackUtils.instance.loadSounds()
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        mainHandler?.removeCallbacksAndMessages(null)
        // pendingHide is set when the find button opens the popup list and cleared in onResume,
        // so only leaving for the popup list passes false.
        updateVisualState(!pendingHide)
    }

    /**
     * State table: visible, resumed and armed starts a search; visible and resumed but not armed
     * clears the label and stops; visible, not resumed and armed pauses but keeps typeLabel and
     * shouldAnimate, so the next onResume restarts with the same label; visible, not resumed and
     * not armed stops; hidden tears everything down and releases the model and TTS. For example,
     * onPause mid-search takes the pause branch, and onResume then re-runs the start branch.
     */
    fun updateVisualState(z: Boolean) {
        val soundManager = FeedbackUtils.instance
        if (isVisibleToUser) {
            if (isResumed) {
                if (shouldAnimate) {
                    toastLayout?.visibility = View.VISIBLE
                    // With TalkBack on, focus is cleared on the main thread, then a focus event
                    // goes to the button 100 ms later. Without TalkBack, the label is spoken by
                    // TTS on the IO dispatcher.
                    if (AccessibilityUtils.isTalkBackEnabled) {
                        launch(Dispatchers.Main) {
                            findButton?.clearFocus()
                        }
                        contentText?.postDelayed({
                            AccessibilityUtils.sendFocusEvent(findButton)
                        }, 100)
                    } else {
                        launch(Dispatchers.IO) {
                            typeLabel?.let { TtsSpeaker.announceText(it) }
                        }
                    }
                    VisionLog.debug("SoundManager", "resetStatus")
                    // Feedback flags are reset and any earlier delayed task is removed before one
                    // BackgroundTask is posted, so repeated starts never queue two.
                    FeedbackUtils.isReportAllowed = true
                    FeedbackUtils.isRecognizeSuccessPending = false
                    delayHandler?.removeCallbacksAndMessages(null)
                    delayHandler?.post(BackgroundTask(11, this))
                    // Copied to a local so the null check holds for the whole block even though
                    // the field is a mutable var.
                    val currentItemType = typeLabel
                    if (currentItemType != null) {
                        // The elevator label is widened to the elevator door label for the goods
                        // searched for. The on-screen text below still uses the label as chosen.
                        val typeLabel = if (currentItemType == ResourceUtils.getString(CommonR.string.cm_type_elevator_label)) {
                            ResourceUtils.getString(CommonR.string.cm_type_elevator_door_label)
                        } else {
                            currentItemType
                        }

                        val p2 = presenter2 as FindGoodsPresenter?
                        if (p2 != null && !TextUtils.isEmpty(typeLabel)) {
                            p2.launch {
                                p2.startGoodsTask(typeLabel)
                            }
                        }
                        // The label in the prompt is coloured from its first occurrence. For
                        // example, if the formatted text were "Finding cup" with label "cup", idx
                        // is 8 and the span covers 8 to 11.
                        val s = String.format(ResourceUtils.getString(CommonR.string.cm_find_goods_finding_inscreen), currentItemType)
                        val idx = s.indexOf(currentItemType)
                        val spanText = SpannableStringBuilder(s)
                        spanText.setSpan(ForegroundColorSpan(ResourceUtils.getFollowOSColor(CommonR.color.cm_app_theme_color)), idx, currentItemType.length + idx, 33)
                        contentText?.text = spanText
                        // The size is set before the font-size check so the check starts from a
                        // known base.
                        contentText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                        UiUtils.resetFontSizeIfNeeded(context, contentText, 3)
                        // The diffuse view is made visible and given a start time. It is then
                        // kicked with message 0, which onDestroy removes again.
                        val dv = diffuseView
                        if (dv != null) {
                            VisionLog.debug("DiffuseView", "Diffuse View start")
                            dv.visibility = View.VISIBLE
                            dv.running = true
                            dv.startTime = System.currentTimeMillis()
                            dv.handler.sendEmptyMessage(0)
                        }
                        // The button animates and cannot be clicked while a search runs; every
                        // stop path sets it clickable again.
                        findButton?.playAnimation()
                        findButton?.isClickable = false
                    }

                } else {
                    typeLabel = null
                    stopFinding(true)
                    return
                }
            } else if (shouldAnimate) {
                if (AccessibilityUtils.isTalkBackEnabled) {
                    findButton?.announceForAccessibility(CommonApplication.Companion.application.resources.getString(CommonR.string.cm_find_goods_pause))
                } else {
                    launch(Dispatchers.IO) {
                        TtsSpeaker.playTts(ResourceUtils.getString(CommonR.string.cm_find_goods_pause), 3)
                    }
                }
                diffuseView?.stop(true)
                findButton?.cancelAnimation()
                findButton?.setProgress(0f)
                delayHandler?.removeCallbacksAndMessages(null)
                animationHandler?.removeCallbacksAndMessages(null)
                findButton?.isClickable = true
                soundManager.stopSound()
            } else {
                stopFinding(false)
            }
        } else {
            typeLabel = null
            mainHandler?.removeCallbacksAndMessages(null)
            toastLayout?.visibility = View.GONE
            stopFinding(false)
            val p = presenter2 as FindGoodsPresenter?
            if (p != null) {
                p.launch {
                    p.releaseModel()
                }
            }
            TtsSpeaker.release()
            soundManager.stopSound()
        }
    }

    /**
     * registerForActivityResult runs here, during creation, as the Activity Result API requires. A
     * failure is only logged and leaves resultLauncher null.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        try {
            resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackAdapter(16, this) as ActivityResultCallback<ActivityResult>)
        } catch (e: Exception) {
            VisionLog.error("FindGoodsFragment", e.message)
        }
        mainHandler = Handler(Looper.getMainLooper())
        delayHandler = Handler(Looper.getMainLooper())
        animationHandler = Handler(Looper.getMainLooper())
        // Reset so that the first show after this creation can take the voice-launch item type.
        hasStarted = false
        val act2 = activity
        if (act2 is ActivityAware) {
            // A voice launch arms the animation here, keeping any typeLabel already set.
            if ((act2 as MainActivity).isVoiceLaunch) {
                if (typeLabel == null) {
                    val actInner = activity
                    typeLabel = (if (actInner is ActivityAware) (actInner as MainActivity).findItemType else null)
                }
                shouldAnimate = true
            }
        }
    }

    /**
     * Foldable products get their own root layout; TTS is released before inflating.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        TtsSpeaker.release()
        val layoutId = if (UiUtils.isFoldableProduct()) R.layout.find_goods_fold_fragment else R.layout.fragment_find_goods
        val view = layoutInflater.inflate(layoutId, viewGroup, false)
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // On foldables, a slide layout matching the current fold state is placed into the
        // container. Other devices hand the root view itself to attachContentView.
        if (UiUtils.isFoldableProduct()) {
            if (ScreenUtils.isFoldedState()) {
                attachContentView(View.inflate(context, R.layout.find_goods_slide, null))
            } else {
                attachContentView(View.inflate(context, R.layout.find_goods_slide_bottom, null))
            }
        } else if (rootView != null) {
            attachContentView(rootView!!)
        }
        // The cancel button's text size is checked with the same limit of 3 used for the prompt
        // text. Its click listener gets index 0.
        cancelButton = rootView?.findViewById<com.torviria.widget.button.VButton>(R.id.finding_toast_cancel)
        UiUtils.resetFontSizeIfNeeded(CommonApplication.Companion.application.applicationContext, cancelButton?.buttonTextView, 3)

        contentText = rootView?.findViewById<TextView>(R.id.finding_toast_content)
        toastLayout = rootView?.findViewById<RelativeLayout>(R.id.finding_toast)
        adjustBottomMargin()
        EvmeVikHelper.setNightMode(0, toastLayout)
        cancelButton?.setOnClickListener(FindGoodsClickListener(this, 0))

        View.inflate(this.context, R.layout.find_goods_dialog_title, null)
        // The feedback dialog's three items get listener indexes 1 to 3 and are described to
        // accessibility services as buttons.
        dialogContentView = View.inflate(context, R.layout.find_goods_dialog_content, null)
        item1Layout = dialogContentView?.findViewById<RelativeLayout>(R.id.item1)
        item2Layout = dialogContentView?.findViewById<RelativeLayout>(R.id.item2)
        item3Layout = dialogContentView?.findViewById<RelativeLayout>(R.id.item3)

        item1Layout?.setOnClickListener(FindGoodsClickListener(this, 1))
        item2Layout?.setOnClickListener(FindGoodsClickListener(this, 2))
        item3Layout?.setOnClickListener(FindGoodsClickListener(this, 3))

        AccessibilityUtils.setAccessibilityHint(item1Layout, null, Button::class.java.name)
        AccessibilityUtils.setAccessibilityHint(item2Layout, null, Button::class.java.name)
        AccessibilityUtils.setAccessibilityHint(item3Layout, null, Button::class.java.name)


        // The dialog builder depends on the ROM version returned by DeviceUtils2. Below 13 the
        // builder looks up a dialog theme by name and uses the default theme when the lookup
        // returns 0.
        val builder: AbstractDialogBuilder = if (DeviceUtils2.getRomVersion(context) >= 13.0f) {
            VAlertDialogBuilder(context, -1)
        } else {
            val other = AlertDialogBuilder(context, -1)
            val otherId = other.context!!.resources!!.getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
            if (otherId > 0) {
                other.builder = AlertDialog.Builder(other.context, otherId)
            } else {
                other.builder = AlertDialog.Builder(other.context)
            }
            other
        }

        // The dialog is only built here; feedbackDialog is never shown in this file.
        builder.setTitle(CommonApplication.Companion.application.resources.getString(CommonR.string.cm_find_goods_feedback_feeling))
        builder.setView(dialogContentView)
        feedbackDialog = builder.create()
    }

    /**
     * Only foldables move the prompt: 52 dp above the bottom when folded, 276 dp otherwise. The
     * prompt's layout params must be ConstraintLayout params or the cast throws.
     */
    fun adjustBottomMargin() {
        if (UiUtils.isFoldableProduct()) {
            toastLayout?.let { layout ->
                val params = layout.layoutParams as ConstraintLayout.LayoutParams
                if (ScreenUtils.isFoldedState()) {
                    val _52 = R.dimen.common_52_dp
                    params.bottomMargin = CommonApplication.Companion.application.resources.getDimensionPixelSize(_52)
                } else {
                    val _276 = R.dimen.common_276_dp
                    params.bottomMargin = CommonApplication.Companion.application.resources.getDimensionPixelSize(_276)
                }
            }
        }
    }

    /**
     * Pending main-thread work is dropped and the handler nulled. The diffuse view's messages and
     * animator listeners are cleared so none reach a destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler = null
        diffuseView?.let {
            it.handler.removeMessages(0)
            it.handler.removeCallbacksAndMessages(null)
            it.animator?.removeAllListeners()
        }

    }

    /**
     * On foldables, the layout for the new fold state is attached and updateVisualState re-run, so
     * a running search restarts its animation on the new views.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        VisionLog.debug("FindGoodsFragment", "onConfigurationChanged")
        if (UiUtils.isFoldableProduct()) {
            if (ScreenUtils.isFoldedState()) {
                attachContentView(View.inflate(context, R.layout.find_goods_slide, null))
            } else {
                attachContentView(View.inflate(context, R.layout.find_goods_slide_bottom, null))
            }
            updateVisualState(true)
        }
        adjustBottomMargin()
        // Dialog text colours are re-read from resources so they follow the new configuration.
        dialogContentView?.findViewById<TextView>(R.id.title)?.let { it.setTextColor(it.resources.getColor(R.color.color_feed_back_find_goods_content)) }
        dialogContentView?.findViewById<TextView>(R.id.item1Title)?.let { it.setTextColor(it.resources.getColor(R.color.color_feed_back_find_goods_comment)) }
        dialogContentView?.findViewById<TextView>(R.id.item2Title)?.let { it.setTextColor(it.resources.getColor(R.color.color_feed_back_find_goods_comment)) }
        dialogContentView?.findViewById<TextView>(R.id.item3Title)?.let { it.setTextColor(it.resources.getColor(R.color.color_feed_back_find_goods_comment)) }
    }

    /**
     * Replaces whatever the container held. addView gives the new view FrameLayout params, so the
     * cast below holds. In folded state the view becomes a 326 × 326 square at bottom-end, 176
     * above the bottom.
     */
    fun attachContentView(inflate: View) {
        container = rootView?.findViewById<FrameLayout>(R.id.flcontainer)
        container?.removeAllViews()
        container?.addView(inflate)
        if (ScreenUtils.isFoldedState()) {
            val fl = inflate.layoutParams as FrameLayout.LayoutParams
            fl.width = UiUtils.scaleDensityPx(326f)
            fl.height = UiUtils.scaleDensityPx(326f)
            fl.gravity = Gravity.END or Gravity.BOTTOM
            fl.bottomMargin = UiUtils.scaleDensityPx(176F)
            inflate.layoutParams = fl
        }
        // Looked up again on every call because the views belong to the layout just attached.
        diffuseView = inflate.findViewById(R.id.find_goods_diffuse)
        findButton = inflate.findViewById<LottieAnimationView>(R.id.btn_find)
        // Lottie's force-dark handling is disabled only on Android Q and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && findButton != null) {
            CompatUtils.disableLottieForceDark(findButton)
        }
        findButton?.setLayerType(View.LAYER_TYPE_NONE, null)

        findButton?.contentDescription = CommonApplication.Companion.application.resources.getString(CommonR.string.cm_tts_find_goods)
        EvmeVikHelper.setNightMode(0, findButton)
        findButton?.setRenderMode(RenderMode.HARDWARE)
        findButton?.setAnimation("data.json")

        findButton?.background = CommonApplication.Companion.application.resources.getDrawable(CommonR.drawable.cm_wave_bg, null)
        findButton?.setOnClickListener(FindGoodsClickListener(this, 4))
        this.findButton?.setRepeatMode(1)
        // The click listener gets index 4, and the animation repeats up to 1000 times once played.
        findButton?.setRepeatCount(1000)
    }

    /**
     * animate is passed to diffuseView.stop, which plays its fade only when set. Callers pass true
     * when stopping from the idle screen and false otherwise.
     */
    private fun stopFinding(animate: Boolean) {
        // Reverses the handler, animation, sound and feedback-flag state set when a search starts.
        // Toast visibility, typeLabel and the presenter's task are left to callers.
        val soundManager = FeedbackUtils.instance
        soundManager.stopSound()
        VisionLog.debug("SoundManager", "resetStatus")
        FeedbackUtils.isReportAllowed = true
        FeedbackUtils.isRecognizeSuccessPending = false
        delayHandler?.removeCallbacksAndMessages(null)
        animationHandler?.removeCallbacksAndMessages(null)
        diffuseView?.stop(animate)
        findButton?.cancelAnimation()
        findButton?.setProgress(0f)
        findButton?.isClickable = true
    }

    /**
     * Called by the presenter's startGoodsTask once the search for typeLabel has begun: the
     * finding prompt is spoken and the prompt text gets its accessibility description.
     */
    fun onSearchStarted() {
        // The page takes frames one at a time (STRATEGY_MODE_GET): none comes until one is asked
        // for, and each frame searched without a hit asks for the next.
        requestNextFrame()
        // The start prompt is spoken on the IO dispatcher, and the accessibility description is
        // set on the main dispatcher.
        launch(Dispatchers.IO) { FindGoodsStartSpeaker(this@FindGoodsFragment).speak() }
        launch(Dispatchers.Main, block = AccessibilityDescCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Called on the main thread when a frame holds the goods looked for (names: the matched names,
     * the target first; the presenter has already stopped matching): the finding notice goes, the
     * search stops, the phone vibrates and the names are announced.
     */
    fun onGoodsFound(names: List<*>) {
        VisionLog.debug("FindGoodsFragment", "onGoodsFound $names")
        toastLayout?.visibility = View.GONE
        stopFinding(true)
        SoundUtils.vibrate()
        // Names are joined with a full-width comma, e.g. ["cup", "table"] gives "cup，table".
        val text = names.joinToString("，")
        if (AccessibilityUtils.isTalkBackEnabled) {
            findButton?.announceForAccessibility(text)
        } else {
            launch(Dispatchers.IO) { TtsSpeaker.announceText(text) }
        }
    }

    companion object {
        /**
         * The visibility value that updateVisibility treats as shown.
         */
        private const val DEFAULT_STATE = 0
    }

    /**
     * Runs when the fragment is invoked as a VoidCallback, giving accessibility focus to the find
     * button.
     */
    override fun run() {
        AccessibilityUtils.sendFocusEvent(findButton)
    }
}
