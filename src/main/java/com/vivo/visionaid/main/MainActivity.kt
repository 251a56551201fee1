/*
 * Runs the camera screen and its accessibility. onCreate sets up the views, the text-to-speech
 * engine and a ComponentController registered with ComponentRegistry. onResume then shows the
 * agreement dialog or requests permissions. Once permissions resolve, initComponentFragment
 * attaches a single CameraFragment to the controller's container and passes its camera operator to
 * the current component. updateTabDescriptions rebuilds the spoken descriptions from the
 * controller's position, cameraPermitted and cameraFacing. permissionRequesting and
 * needsPermissionCheck allow one request per resume cycle, and onPause re-arms the check.
 */
package com.vivo.visionaid.main

import android.Manifest
import android.app.AlertDialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.z0_2
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import listener.AgreementListener
import listener.SettingClickListener
import listener.SubModelSelectListener
import listener.TabRecognizeClickListener
import listener.TabTakePhotoClickListener
import listener.UpgradeConstants

import com.google.android.material.appbar.AppBarLayout
import com.tencent.mmkv.MMKV
import com.vivo.upgradelibrary.UpgradeConfigure
import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.visionaid.R
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.theme.ImmersionBar

import sound.SoundManager

import base.BaseMvpActivity
import base.ComponentCallback

import app.tts.TTSAbility

import app.camera2.CameraFragment

import app.permission.PermissionCallback

import permission.IoUtils

import module.PausableComponent

import app.tracking.EventRegistry

import track.TrackEvents

import app.vision2.DescriptionAccessibilityDelegate
import app.vision2.NoClickAccessibilityDelegate
import app.vision2.RuntimeState
import app.vision2.TtsInitListener
import app.vision2.TtsPlayer
import app.vision2.VisionLog

import app.agreement.AgreementDialog

import system.SystemPropertyReader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : BaseMvpActivity(), ComponentCallback {
    private var componentController: ComponentController? = null
    var subModelPosition = INITIAL_POSITION
    /**
     * Views keyed by resource id and filled lazily by findViewCached, so each view is searched for
     * only until its first successful lookup.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * The only code dispatchAction acts on; calls with any other code do nothing.
     */
    private val requestCode = 101
    /**
     * Compared with 0 in updateTabDescriptions to choose between the front and back face
     * descriptions; onCurrentPositionChanged overwrites it.
     */
    private var cameraFacing: Int = RuntimeState.defaultFacing

    private var cameraPermitted = false
    private var permissionRequesting = false
    /**
     * Cleared when a request starts and set again in onPause, so requestPermissions runs at most
     * once per resume after the agreement is accepted.
     */
    private var needsPermissionCheck = true
    private var agreementDialog: AgreementDialog? = null
    /**
     * Holds only the camera at first; onCreate appends READ_PHONE_STATE on SDK Q and below, before
     * the first onResume can make a request.
     */
    private val requiredPermissions = ArrayList<String>().apply {
        add(Manifest.permission.CAMERA)
    }

    companion object {
        private const val INITIAL_POSITION = 0
        /**
         * Runs after permissions resolve, unless the camera was denied. A CameraFragment is
         * created only when the controller has none, so a grant on a later resume reuses the
         * existing fragment. In every case, the current component then gets the fragment's camera
         * operator.
         */
        private fun initComponentFragment(activity: MainActivity) {
            activity.cameraPermitted = true
            activity.componentController?.apply {
                cameraPermitted = true
                cameraFragment ?: CameraFragment().also {
                    cameraFragment = it
                    // The controller itself is both the frame processor and the camera operator's
                    // frame listener.
                    it.frameProcessor = this
                    it.cameraOperator?.frameListener = this
                    // commitNow runs the replacement synchronously instead of queuing it.
                    val result = this@apply.activity.supportFragmentManager.beginTransaction()
                        .replace(this@apply.containerView.id, it, null)
                        .commitNow()
                    VisionLog.D("ComponentController", "initFragment :result$result")
                }
                // Positions of 0 or less fall back to INITIAL_POSITION; e.g. currentPosition 2
                // sets mComponents[2], while -1 sets mComponents[0].
                mComponents[currentPosition.takeIf { it > 0 } ?: INITIAL_POSITION]?.cameraOperator =
                    cameraFragment?.cameraOperator
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the status and navigation bars transparent; the app bar's top margin is set
        // further down to clear the status bar.
        ImmersionBar.with(this).titleBar(findViewCached<AppBarLayout>(R.id.app_bar), false).transparentBar().fitsLayoutOverlapEnable(false).statusBarColorInt(Color.TRANSPARENT).navigationBarColor(R.color.cm_transparent).navigationBarDarkIcon(true).autoDarkModeEnable(true).init()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) // 保持屏幕常亮
        setContentView(R.layout.activity_camera)
        try {
            // A failure here is only logged and leaves TtsPlayer.tts unassigned; later uses reach
            // it through safe calls.
            TtsPlayer.tts = TextToSpeech(MainApplication.getInstance(), TtsInitListener(TtsPlayer), "com.vivo.aiservice").also {
                it.setSpeechRate(MMKV.f().c())
            }
        }catch (e:Exception){
            VisionLog.E("MainActivity","initTTS: fail")
        }

        // Throws if the layout lacks fly_camera_root. The controller registered here is
        // unregistered in onDestroy.
        componentController = findViewCached<FrameLayout>(R.id.fly_camera_root)!!.let {
            ComponentController(this, it)
        }.also {
            ComponentRegistry.register(it)
        }

        findViewCached<AppBarLayout>(R.id.app_bar)?.apply {
            val lp = layoutParams
            val top = ImmersionBar.getStatusBarHeight(this@MainActivity)
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.topMargin = top
            }
            // Assigning layoutParams again requests a layout, so the changed top margin takes
            // effect.
            layoutParams = lp
        }
        // The order of the items matches the description indices used later: face texts go to
        // child 1, document texts to child 2.
        val list = ArrayList<String>()
        list.add(CommonApplication.getInstance().resources.getString(R.string.cm_model_face))
        list.add(CommonApplication.getInstance().resources.getString(R.string.cm_model_doc_and_card))
        findViewCached<SubModelSelectView>(R.id.subModel)?.setItemTexts(list)
        findViewCached<SubModelSelectView>(R.id.subModel)?.setOnSelectListener(SubModelSelectListener(this))
        findViewCached<FrameLayout>(R.id.tabTakePhoto)?.setOnClickListener(TabTakePhotoClickListener(this, 0))
        findViewCached<FrameLayout>(R.id.tabRecognize)?.setOnClickListener(TabRecognizeClickListener(this, 0))
        findViewCached<AppCompatTextView>(R.id.btnSetting)?.setOnClickListener(SettingClickListener)
        findViewCached<FrameLayout>(R.id.tabTakePhoto)?.accessibilityDelegate = NoClickAccessibilityDelegate()
        findViewCached<FrameLayout>(R.id.tabRecognize)?.accessibilityDelegate = NoClickAccessibilityDelegate()
        findViewCached<AppCompatTextView>(R.id.btnSetting)?.accessibilityDelegate = NoClickAccessibilityDelegate()
        findViewCached<FrameLayout>(R.id.fragmentContainer)?.post(z0_2(this, 4))
        // Above Q, the upgrade check runs right away. On Q and below, the phone-state permission
        // joins the request, and checkUpgrade is reached only from onGranted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            checkUpgrade()
        } else {
            requiredPermissions.add(Manifest.permission.READ_PHONE_STATE)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases speech resources so the TextToSpeech created in onCreate does not outlive the
        // activity.
        TTSAbility.release()
        TtsPlayer.tts?.apply {
            stop()
            shutdown()
        }
        componentController?.also {
            ComponentRegistry.unregister(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Until this flag reads true, every resume shows the dialog and skips the permission
        // request. One dialog instance is reused across resumes.
        if (!MMKV.f().b("agreement_and_privacy_agree", false)) {
            agreementDialog = agreementDialog ?: AgreementDialog(this).also {
                agreementDialog = it
            }
            agreementDialog?.also {
                it.userAgreementListener = AgreementListener(this)
                VisionLog.I(
                    "AgreementDialog", "show"
                )
                it.dialog?.show()
                // Assumes the dialog exists after show(); a null dialog throws here.
                val dialog: AlertDialog = it.dialog!!
                // Buttons are read after show(), because AlertDialog returns null for them until
                // it has been shown.
                val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                // Both buttons share one click action, announced with the cm_tts_click_to_use
                // label.
                val action = AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    CommonApplication.getInstance().getResources()
                        .getString(R.string.cm_tts_click_to_use)
                )
                if (positiveButton != null) {
                    ViewCompat.setAccessibilityDelegate(
                        positiveButton,
                        DescriptionAccessibilityDelegate(null, action)
                    )
                }
                if (negativeButton != null) {
                    ViewCompat.setAccessibilityDelegate(
                        negativeButton,
                        DescriptionAccessibilityDelegate(null, action)
                    )
                }
            }
        } else {
            requestPermissions()
        }
        SoundManager.resetStatus()
        componentController?.also {
            // Position 2 is the recognize tab; accessibility focus is moved to it in a coroutine
            // on the main dispatcher.
            if (it.currentPosition == 2) {
                val tabRecognize = findViewCached<FrameLayout>(R.id.tabRecognize)
                launch(Dispatchers.Main) {
                    tabRecognize?.performAccessibilityAction(
                        AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                }
            }
            VisionLog.D("MainActivity","mCurrentPosition:${it.currentPosition}")
            // Rebuilt on every resume so the descriptions match the current position and
            // permission state.
            updateTabDescriptions(it.currentPosition)
        }
        TtsPlayer.tts?.setSpeechRate(MMKV.f().c())

        componentController?.also {
            // Positions 0 and 1 record the same event with different labels, position 2 reports a
            // different event, and any other position records nothing.
            when(it.currentPosition){
                0->{
                    EventRegistry.instance?.findEvent("A678|10012",
                        TrackEvents.PhotoEventTrack::class.java)?.record("portrait")
                }
                1->{
                    EventRegistry.instance?.findEvent("A678|10012",
                        TrackEvents.PhotoEventTrack::class.java)?.record("doccard")
                }
                2->{
                    EventRegistry.instance?.findEvent("A678|10014",
                        TrackEvents.ImageEventTrack::class.java)?.report()
                }
            }
        }
    }

    /**
     * Skips the query while elapsed, the gap between now and MMKV.f().e(), is under 86,400,000 ms
     * (24 hours). For example, 3,600,000 ms returns early. At 90,000,000 ms, toasts are disabled,
     * now is passed to MMKV.f().h and the upgrade query starts.
     */
    private fun checkUpgrade() {
        val now = System.currentTimeMillis()
        val elapsed = now - MMKV.f().e()
        VisionLog.D("MainActivity","check update $elapsed")
        if (elapsed < 24 * 60 * 60 * 1000) {
            return;
        }
        UpgrageModleHelper.getInstance().getBuilder().setIsToastEnabled(false)
        MMKV.f().h(now);
        UpgrageModleHelper.getInstance()
            .doQueryProgress(UpgradeConfigure.getConfigure(67108864), UpgradeConstants, null)
    }

    /**
     * The selected item gets a "select" text and the others an "unselect" text; a selected item
     * without camera permission gets a permission text instead. Child 0 of the sub-model view is
     * never changed here, and the face child is updated only once a CameraFragment exists.
     * Positions outside 0–2 change nothing, and a missing tab view throws.
     */
    private fun updateTabDescriptions(position:Int) {
        VisionLog.D("MainActivity","current des:$position")
        when (position) {
            0 -> {
                findViewCached<FrameLayout>(R.id.tabTakePhoto)!!.contentDescription =
                    CommonApplication.getInstance().resources.getString(R.string.cm_tts_tab_take_select_face)
                if (componentController?.cameraFragment != null) {
                    // cameraFacing 0 gives the front text; any other value, e.g. 1, gives
                    // cm_tts_sub_face_select_back.
                    setSubModelDescription(1,if (cameraPermitted) {if (cameraFacing == 0) {
                        CommonApplication.getInstance().resources.getString(R.string.cm_tts_sub_face_select_front)
                    } else {
                        CommonApplication.getInstance().resources.getString(R.string.cm_tts_sub_face_select_back)
                    }}else{
                        CommonApplication.getInstance().resources.getString(R.string.cm_tts_sub_face_un_permission)
                    })
                }
                setSubModelDescription(2,CommonApplication.getInstance().resources.getString(R.string.cm_tts_sub_doc_un_select))
                findViewCached<FrameLayout>(R.id.tabRecognize)!!.contentDescription = CommonApplication.getInstance().resources.getString(R.string.cm_tts_tab_rec_un_select)
            }

            1 -> {
                findViewCached<FrameLayout>(R.id.tabTakePhoto)!!.contentDescription = CommonApplication.getInstance().resources.getString(R.string.cm_tts_tab_take_select_doc)
                setSubModelDescription(1,CommonApplication.getInstance().resources.getString(R.string.cm_tts_sub_face_unselect))
                setSubModelDescription(2,CommonApplication.getInstance().resources.getString(if(cameraPermitted) R.string.cm_tts_sub_doc_select else R.string.cm_tts_sub_doc_un_permission))
                findViewCached<FrameLayout>(R.id.tabRecognize)!!.contentDescription = CommonApplication.getInstance().resources.getString(R.string.cm_tts_tab_rec_un_select)
            }

            2 -> {
                findViewCached<FrameLayout>(R.id.tabTakePhoto)!!.contentDescription = CommonApplication.getInstance().resources.getString(R.string.cm_tts_tab_take_unselect)
                setSubModelDescription(1,CommonApplication.getInstance().resources.getString(R.string.cm_tts_sub_face_unselect))
                setSubModelDescription(2,CommonApplication.getInstance().resources.getString(R.string.cm_tts_sub_doc_un_select))
                findViewCached<FrameLayout>(R.id.tabRecognize)!!.contentDescription = CommonApplication.getInstance().resources.getString(if(cameraPermitted) R.string.cm_tts_tab_rec_select else R.string.cm_tts_tab_rec_un_permission)

            }
        }
    }

    /**
     * The cast is unchecked, so a mismatched T fails only where the result is used. A null lookup
     * is not cached and is retried on the next call.
     */
    private fun <T : View> findViewCached(viewId: Int): T? {
        return viewCache[viewId] as T? ?: findViewById<T>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    private fun requestPermissions(){
        // Returns if the check already ran since the last onPause or a request is still in flight.
        if(!needsPermissionCheck)return
        if(permissionRequesting)return
        permissionRequesting = true
        // Both flags are set before the request starts, so a repeated call during the request
        // returns early.
        needsPermissionCheck = false
        IoUtils.requestPermissions(requiredPermissions, this, object : PermissionCallback {
            override fun onGranted() {
                // On SDK Q and below, this is where the upgrade check runs, after phone-state
                // access has been granted.
                checkUpgrade()
                initComponentFragment(this@MainActivity)
                permissionRequesting = false
            }

            // A camera denial marks both this activity and the controller as unpermitted and skips
            // fragment creation. Any other denial still creates the fragment. Descriptions are
            // then reset for position 0.
            override fun onDenied(deniedPermissions: MutableList<String>) {
                if (deniedPermissions.contains(Manifest.permission.CAMERA)) {
                    cameraPermitted = false
                    componentController?.cameraPermitted = false
                } else {
                    initComponentFragment(this@MainActivity)
                }
                updateTabDescriptions(INITIAL_POSITION)
                needsPermissionCheck = false
                permissionRequesting = false
            }
        })
    }

    override fun onPause() {
        super.onPause()
        TTSAbility.release()
        SoundManager.stop()
        // Re-arms requestPermissions for the next onResume.
        needsPermissionCheck = true
    }

    /**
     * Pauses the current component only when it implements PausableComponent; other components and
     * a missing entry are ignored.
     */
    private fun pauseCurrentComponent() {

        componentController?.apply {
            when (val component = mComponents[this.currentPosition]) {
                is PausableComponent -> {
                    component.pause()
                }

                else -> {}
            }
        }
    }

    fun dispatchAction(requestCode: Int) {
        // Does nothing unless SystemPropertyReader.isEnabled() and the code matches this
        // activity's requestCode.
        if(!SystemPropertyReader.isEnabled())return
        if (this.requestCode == requestCode) {
            // 执行通用模块的业务逻辑
            when (requestCode) {
                101 -> {
                    // Focuses the child at subModelPosition + 1; e.g. subModelPosition 0 focuses
                    // child 1, the face item. Throws if the subModel view is missing.
                    val childAt = findViewCached<SubModelSelectView>(R.id.subModel)!!.getChildAt(subModelPosition + 1)
                    if (childAt != null) {
                        launch(Dispatchers.Main) {
                            childAt.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                        }
                    }
                }

                102 -> {
                    pauseCurrentComponent()
                }
            }
        }
    }

    /**
     * Indices past the last child are logged and skipped; e.g. with 2 children, position 2 logs
     * and changes nothing.
     */
    private fun setSubModelDescription(position:Int, description:String) {
        val subView = findViewCached<SubModelSelectView>(R.id.subModel)
        val child = if (subView != null) {
            if (position <= subView.childCount - 1) {
                subView.getChildAt(position)
            } else {
                VisionLog.E("SubModelSelectView", "out of child count")
                null
            }
        } else {
            null
        }
        child?.contentDescription = description
    }


    /**
     * Stores the reported value as cameraFacing and rebuilds descriptions for position 0, whatever
     * the controller's current position.
     */
    override fun onCurrentPositionChanged(currentPosition: Int) {
        cameraFacing = currentPosition
        updateTabDescriptions(INITIAL_POSITION)
    }
}
