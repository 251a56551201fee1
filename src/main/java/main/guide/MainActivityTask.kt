package main.guide

import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import app.compat2.DensityUtils
import androidx.core.content.ContextCompat as ColorHolder
import app.coroutine.CoroutineLauncher
import app.charrange.requestPermission
import app.charrange.setMargins
import app.charrange.setViewSize
import android.view.ViewGroup.MarginLayoutParams as ViewMarginHolder
import app.monitor.ExitChecker
import app.thread.MainThreadPoster
import app.ui.AppContext
import app.util.AccessibilityUtils
import app.util.ScreenUtils
import app.util.UiUtils
import app.util.VisionLog
import app.evmevik.EvmeVikHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mmkv.MMKV
import com.vivo.vcode.TrackerConfig
import com.vivo.evmevik.main.MainActivity
import com.vivo.evmevik.main.R
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers

/**
 * One Function0 covers several MainActivity steps, chosen by step. Each instance runs only the
 * branch for its number.
 */
class MainActivityTask(
    private val activity: MainActivity,
    private val step: Int
) : Function0<Unit> {
    override fun invoke() {
        when (step) {
            // Steps 0 and 5 run the same startup sequence. permissionRequesting is cleared only
            // after the launch intent has been handled.
            0 -> run {
                ExitChecker.startTimer()
                activity.checkUpdate()
                activity.onCameraPermissionGranted()
                activity.handleVoiceLaunch()
                activity.permissionRequesting = false
            }
            1 -> run {
                // The camera permission is only requested in mode 102. On success, step 0 runs.
                if (activity.currentMode == 102) {
                    activity.requestCameraPermission(MainActivityTask(activity, 0))
                }
            }
            2 -> run {
                // Deletes only the direct children of the image directory. Subdirectories that are
                // not empty stay, and so does the directory itself.
                val file = File(this.activity.imageDirName)
                if (file.exists()) {
                    val listFiles = file.listFiles()
                    if (listFiles != null) {
                        for (child in listFiles) {
                            child.delete()
                        }
                    }
                }
            }
            3 -> run {
                // The style is applied only while the activity is neither finishing nor destroyed,
                // because this step may run late.
                if (!this.activity.isFinishing && !this.activity.isDestroyed) {
                    this.activity.initTabStyle()
                }
            }
            4 -> run {
                // The blur guide is shown only while the activity is not paused. Folded and
                // unfolded screens use different stubs.
                if (!this.activity.isPaused) {
                    val isFoldState = ScreenUtils.isFoldedState()
                    var inflate: View?
                    if (isFoldState) {
                        val viewById = this.activity.findViewById<View?>(R.id.blur_guide_view_folder_viewstub)
                        if (viewById == null) {
                            VisionLog.error("MainActivity", "blur_guide_view_folder_viewstub is null")
                            return@run
                        }
                        if (viewById is ViewStub) {
                            // A ViewStub with no parent has already been inflated, so the found
                            // view is kept as it is and not inflated a second time.
                            inflate = if ((viewById as ViewStub).getParent() != null) {
                                (viewById as ViewStub).inflate()
                            } else {
                                viewById
                            }
                        } else {
                            inflate = viewById
                        }
                        this.activity.blurGuideFolderView = inflate
                        if (inflate == null) {
                            VisionLog.error("MainActivity", "mBlurGuideViewFolder is null")
                            return@run
                        }
                        inflate.setVisibility(View.VISIBLE)
                        val chatImageView = this.activity.blurGuideFolderView?.findViewById<ImageView?>(
                            R.id.chat_img_view
                        )
                        val anchor = this.activity.blurGuideFolderView?.findViewById<View?>(
                            R.id.anchor
                        )
                        if (anchor != null) {
                            anchor.setViewSize(DensityUtils.dp(84), DensityUtils.dp(84))
                            anchor.setMargins(end = AppContext.getApplication().getResources().getDimensionPixelSize(R.dimen.common_86_dp) - DensityUtils.dp(42), bottom = DensityUtils.dp(296))
                        }
                        if (chatImageView != null) {
                            chatImageView.setViewSize(DensityUtils.dp(60), DensityUtils.dp(60))
                            chatImageView.setMargins(top = DensityUtils.dp(17))
                        }
                        val imageView = this.activity.blurGuideFolderView?.findViewById<ImageView?>(
                            R.id.face_memory_img_view
                        )
                        val faceImgFolderView = this.activity.imgFaceFolderView
                        if (faceImgFolderView != null) {
                            // Centres the 52 dp image on the face view's screen centre. For a
                            // centre of (300, 900) and a size of 156 px, the start margin is 222
                            // and the top margin is 822.
                            val location = intArrayOf(0, 0)
                            faceImgFolderView.getLocationOnScreen(location)
                            val x = location[0]
                            val y = location[1]
                            val centerX = (faceImgFolderView.getWidth() / 2) + x
                            val centerY = (faceImgFolderView.getHeight() / 2) + y
                            VisionLog.debug(
                                "MainActivity", 
                                "x:" + x + ",y:" + y + ",width:" + faceImgFolderView.getWidth() + ",height:" + faceImgFolderView.getHeight() + ",centerX:" + centerX + ",center:" + centerY
                            )
                            if (imageView != null) {
                                val viewMarginHolder = imageView.getLayoutParams() as ViewMarginHolder
                                val dimensionPixelSize = AppContext.getApplication().getResources().getDimensionPixelSize(R.dimen.common_52_dp)
                                val topMargin = centerY - (dimensionPixelSize / 2)
                                val marginStart = centerX - (dimensionPixelSize / 2)
                                VisionLog.debug("MainActivity", "topMargin:$topMargin,marginStart:$marginStart")
                                viewMarginHolder.topMargin = topMargin
                                viewMarginHolder.setMarginStart(marginStart)
                                imageView.setLayoutParams(viewMarginHolder)
                            }
                        }
                        EvmeVikHelper.setNightMode(0, imageView)
                        EvmeVikHelper.setNightMode(0, chatImageView)
                        val textView = this.activity.blurGuideFolderView?.findViewById<TextView?>(
                            R.id.guide_text
                        )
                        UiUtils.resetFontSizeIfNeeded(
                            this.activity,
                            textView,
                            3
                        )
                        // With TalkBack on, focus moves to the guide text so it is read aloud.
                        if (AccessibilityUtils.isTalkBackEnabled) {
                            AccessibilityUtils.sendFocusEvent(textView)
                        }
                        val blurGuideFolderView = this.activity.blurGuideFolderView
                        if (blurGuideFolderView != null) {
                            // Click codes 8 (folded) and 9 (unfolded) tell MainClickListener which
                            // guide to dismiss.
                            blurGuideFolderView.setOnClickListener(MainClickListener(this.activity, 8))
                        }
                    } else {
                        val viewById2 = this.activity.findViewById<View?>(R.id.blur_guide_view_viewstub)
                        if (viewById2 == null) {
                            VisionLog.error("MainActivity", "blur_guide_view is null")
                            return@run
                        }
                        if (viewById2 is ViewStub) {
                            inflate = if ((viewById2 as ViewStub).getParent() != null) {
                                (viewById2 as ViewStub).inflate()
                            } else {
                                viewById2
                            }
                        } else {
                            inflate = viewById2
                        }
                        this.activity.blurGuideView = inflate
                        if (inflate == null) {
                            VisionLog.error("MainActivity", "blur_guide_view is null")
                            return@run
                        }
                        inflate.setVisibility(View.VISIBLE)
                        val imageView2 = this.activity.blurGuideView?.findViewById<ImageView?>(
                            R.id.face_memory_img_view
                        )
                        val chatImageView2 = this.activity.blurGuideView?.findViewById<ImageView?>(
                            R.id.chat_img_view
                        )
                        EvmeVikHelper.setNightMode(0, imageView2)
                        EvmeVikHelper.setNightMode(0, chatImageView2)
                        val vTabLayoutWithIcon = this.activity.tabsLayout
                        if (vTabLayoutWithIcon != null) {
                            val location2 = intArrayOf(0, 0)
                            // The unfolded guide centres its image on the tab bar's second icon.
                            vTabLayoutWithIcon.getSecondIconView().getLocationOnScreen(location2)
                            val x2 = location2[0]
                            val y2 = location2[1]
                            val centerX2 = (vTabLayoutWithIcon.getSecondIconView().getWidth() / 2) + x2
                            val centerY2 = (vTabLayoutWithIcon.getSecondIconView().getHeight() / 2) + y2
                            VisionLog.debug(
                                "MainActivity", 
                                "x:" + x2 + ",y:" + y2 + ",width:" + vTabLayoutWithIcon.getSecondIconView().getWidth() + ",height:" + vTabLayoutWithIcon.getSecondIconView().getHeight() + ",centerX:" + centerX2 + "centerY:" + centerY2
                            )
                            if (imageView2 != null) {
                                val viewMarginHolder2 = imageView2.getLayoutParams() as ViewMarginHolder
                                val dimensionPixelSize3 = AppContext.getApplication().getResources().getDimensionPixelSize(R.dimen.common_52_dp)
                                viewMarginHolder2.topMargin = centerY2 - (dimensionPixelSize3 / 2)
                                viewMarginHolder2.setMarginStart(centerX2 - (dimensionPixelSize3 / 2))
                                imageView2.setLayoutParams(viewMarginHolder2)
                            }
                            if (chatImageView2 != null) {
                                chatImageView2.setViewSize(DensityUtils.dp(60), DensityUtils.dp(60))
                                chatImageView2.setMargins(start = DensityUtils.dp(17), bottom = DensityUtils.dp(86))
                            }
                        }
                        val textView2 = this.activity.blurGuideView?.findViewById<TextView?>(
                            R.id.guide_text
                        )
                        UiUtils.resetFontSizeIfNeeded(
                            this.activity,
                            textView2,
                            3
                        )
                        if (AccessibilityUtils.isTalkBackEnabled) {
                            AccessibilityUtils.sendFocusEvent(textView2)
                        }
                        val blurGuideView = this.activity.blurGuideView
                        if (blurGuideView != null) {
                            blurGuideView.setOnClickListener(MainClickListener(this.activity, 9))
                        }
                    }
                    // With TalkBack on, the guide stays up longer so speech can finish: 16 s for
                    // English, 13 s for Chinese, 15 s for others. Without TalkBack it stays 10 s.
                    if (AccessibilityUtils.isTalkBackEnabled) {
                        val language = Locale.getDefault().getLanguage()
                        val delayTime = if (language == "en") 16000L else if (language == "zh") 13000L else 15000L
                        VisionLog.debug("MainActivity", "delaytime = $delayTime")
                        MainThreadPoster.postDelayed(this.activity.clearAnimationRunnable, delayTime)
                    } else {
                        MainThreadPoster.postDelayed(this.activity.clearAnimationRunnable, 10000L)
                    }
                }
            }
            5 -> run {
                ExitChecker.startTimer()
                activity.checkUpdate()
                activity.onCameraPermissionGranted()
                activity.handleVoiceLaunch()
                activity.permissionRequesting = false
            }
            // The camera permission is requested and then step 5 runs, with no mode check.
            6 -> run {
                activity.requestCameraPermission(MainActivityTask(activity, 5))
            }
            else -> run {
                DensityUtils.adjustDensity(this.activity)
                // The tracker is initialised only if the agreement flag in MMKV is set.
                // isTabSwitching is then set, which stops it from running a second time.
                if (!this.activity.isTabSwitching && MMKV.g().c("agreement_and_privacy_agree_chat_version", false)) {
                    TrackerConfig.init(this.activity.getApplication(), false, PopupListener(this.activity))
                    this.activity.isTabSwitching = true
                }
                CoroutineLauncher.launch(this.activity, Dispatchers.IO, LicenseVersionQueryCoroutine(2, null), 2)
                VisionLog.debug("MainActivity", "do afterCallback")
                // An in-screen launch opens the face activity with FLAG_ACTIVITY_CLEAR_TOP and
                // finishes this activity.
                if (this.activity.isInScreenLaunch) {
                    ARouter.getInstance()
                        .build("/module_facedetect/FaceActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation()
                    this.activity.finish()
                } else {
                    // Notification permission is requested only once, guarded by isInitialized.
                    if (!this.activity.isInitialized) {
                        val activityResultLauncher = this.activity.permissionLauncher
                        val notificationPermissions = listOf("android.permission.POST_NOTIFICATIONS")
                        requestPermission(
                            this.activity,
                            activityResultLauncher,
                            null,
                            notificationPermissions
                        )
                        this.activity.isInitialized = true
                    }
                    VisionLog.debug("MainActivity", "checkStartRecognizeGuide")
                    val permissions = listOf("android.permission.CAMERA")
                    val deniedPermissions = ArrayList<String?>()
                    for (str in permissions) {
                        // A value other than 0 means not PERMISSION_GRANTED. If the camera is
                        // denied, the recognise guide is shown. If it is granted, step 1 runs once
                        // the storage check passes.
                        if (ColorHolder.checkSelfPermission(AppContext.getApplication(), str) != 0) {
                            deniedPermissions.add(str)
                        }
                    }
                    if (deniedPermissions.isEmpty()) {
                        this.activity.checkStorage(
                            MainActivityTask(this.activity, 1)
                        )
                    } else {
                        this.activity.showStartRecognizeGuide()
                    }
                }
            }
        }
    }
}
