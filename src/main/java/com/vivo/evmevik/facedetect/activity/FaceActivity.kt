/*
 * Runs the face-management screen: a rounded card with photo and album buttons sits above a
 * non-scrolling list of saved faces, and an outer nested scroll layout moves both. onCreate wires
 * the views, the permission launchers, the click listeners and the list adapter over the shared
 * faceInfoList. Each onResume reloads that list on the IO dispatcher. It may also offer album
 * intelligent naming, gated by device brand, a five-day MMKV timestamp, a stored consent flag and
 * the storage permission. importAlbumIntelligentNamings accepts a list of names and hands them to
 * a loading task unless the face table already holds 30 rows. onPause and back press both run
 * cleanUp, which cancels pending jobs, toasts, speech and the open dialog.
 */
package com.vivo.evmevik.facedetect.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.AppContext
import app.ui.BaseActivity

import app.util.ScreenUtils
import app.util.SystemUtils
import app.util.UiUtils
import app.util.AccessibilityUtils
import app.util.RoundedOutlineProvider
import app.util.FeedbackUtils
import app.util.VisionLog

import app.dialog.SettingsDialogClickListener
import app.dialog.CustomDialogBuilder
import app.dialog.DialogFactory

import app.event.NoOpEvent
import app.event.StatsRecord
import app.event.ButtonSaveEvent

import app.face.ui.SkillCallCoroutine
import app.face.ui.requestStoragePermissionAfterSpeech
import app.face.ui.loadAlbumNamingTask
import app.face.ui.refreshFaceListTask
import app.face.ui.showAlbumNotFoundTask
import app.face.ui.showMaxFaceToastTask
import app.face.ui.FaceActivityResultListener
import app.face.ui.FaceActivityClickListener
import app.face.ui.FaceRecognizeListener
import app.face.ui.NamingPermissionListener
import app.face.ui.FaceEditNavigator
import app.face.ui.FaceActionHandler
import app.face.ui.FaceMemoryReleaser

import app.insets.ContentInsetsListener

import com.alibaba.android.arouter.facade.annotation.Route
import com.torviria.widget.button.VButton
import com.torviria.widget.recyclerview.VRecyclerView
import com.torviria.widget.scrollbar.VFastNestedScrollView
import com.torviria.widget.toolbar.VToolbar
import com.tencent.mmkv.MMKV
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import com.vivo.evmevik.common.theme.ImmersionBar
import com.vivo.evmevik.facedetect.R
import com.vivo.evmevik.recognize.algorithm.FaceMemory

import app.facedata.FaceListAdapter
import app.facedata.FaceData
import app.facedata.FaceGridSpacing

import org.json.JSONObject

import app.chat.PermissionResultHandler

import app.data.face.FaceRepository

import analytics.EventHandlerRegistry
import analytics.BuriedPointBase

import app.tts.TtsSpeaker

import retake.AnalyzerLogger

import permission.PermissionChecker

import dialog.VDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Registers this activity with ARouter under this path, so other modules can navigate to it by
 * path string.
 */
@Route(path = "/module_facedetect/FaceActivity")
class FaceActivity : BaseActivity() {

    @JvmField var toolbar: VToolbar? = null
    @JvmField var scrollView: VFastNestedScrollView? = null
    // 上方菜单区域（拍照 / 从相册添加）
    @JvmField var faceInputView: View? = null
    @JvmField var photoButton: VButton? = null
    var albumButton: VButton? = null

    // 下方选中人列表
    @JvmField var faceListTitle: TextView? = null
    @JvmField var faceList: VRecyclerView? = null
    @JvmField var faceAdapter: FaceListAdapter? = null

    /**
     * Handed to the adapter in onCreate and read by reportBtnClickEvent when it builds its report
     * string.
     */
    @JvmField val faceInfoList = arrayListOf<FaceData>()
    /**
     * cleanUp dismisses this dialog only while it is showing.
     */
    @JvmField var dialog: VDialog? = null
    /**
     * Created lazily on the first naming request and reused on later requests.
     */
    var loadingDialog: VDialog? = null
    /**
     * Read and cleared on the next onResume. Together with hasRequestAlbumNamingPermission and a
     * granted permission, it resets the five-day naming timestamp.
     */
    @JvmField var retentionSettingBtnClicked = false
    @JvmField var namingJob: Job? = null
    /**
     * scheduleTask cancels the previous job before storing a new one, so at most one of its tasks
     * is pending. cleanUp cancels it together with namingJob.
     */
    @JvmField var taskJob: Job? = null
    /**
     * The same handler is registered with permissionLauncher in onCreate and passed again by
     * requestStoragePermission, so results from both paths reach one callback.
     */
    @JvmField val permissionCallback = PermissionResultHandler(3, this)
    @JvmField var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Registered as a property initializer, so it runs during construction; activity-result
     * launchers have to be registered before the activity reaches STARTED.
     */
    @JvmField val permissionRequestLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FaceActivityResultListener(this))
    val faceRecognizeListener = FaceRecognizeListener(this, 0)
    /**
     * Built once in onResume and kept, so later resumes show the same dialog instead of creating a
     * new one.
     */
    @JvmField var namingDialog: VDialog? = null
    /**
     * Becomes true only after onCreate has finished wiring the views and the adapter.
     */
    var initialized: Boolean = false

    @JvmField var hasRequestAlbumNamingPermission: Boolean = false

    /**
     * onPause has already reset the speaker through cleanUp; onStop then releases it fully.
     */
    override fun onStop() {
        super.onStop()
        TtsSpeaker.release()
    }

    companion object {
        const val UNSET: Int = 0

        /**
         * Lives in the companion object so that onActivityResult and onNewIntent share it. Nothing
         * is logged unless showEditSuccessToast is true. For example, (true, false) logs the
         * save-fail string, while (false, true) logs nothing.
         */
        fun showEditResultToast(showEditSuccessToast: Boolean, editSaveSuccess: Boolean) {
            VisionLog.debug(
                "FaceActivity",
                "showEditResultToast showEditSuccessToast=$showEditSuccessToast, editSaveSuccess=$editSaveSuccess",
            )

            if (showEditSuccessToast) {
                if (editSaveSuccess) {
                    AnalyzerLogger.log(AppContext.getApplication2().resources.getString(R.string.face_record_save_success), 0, 10)
                } else {
                    AnalyzerLogger.log(AppContext.getApplication2().resources.getString(R.string.face_record_save_fail), 0, 10)
                }
            }
        }

    }

    override val logTag: String
        get() = "FaceActivity"

    /**
     * Returns the cached system colour flag without querying the system again.
     */
    fun isLightStatusBar(): Boolean {
        return SystemUtils.isSystemColorCached
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000 with RESULT_OK and a non-null intent counts. Missing extras
        // default to false, so a result without "show_edit_success_toast" shows nothing.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            showEditResultToast(
                data.getBooleanExtra("show_edit_success_toast", false),
                data.getBooleanExtra("edit_save_success", false)
            )
        }
    }

    override fun onBackPressed() {
        // cleanUp runs after the default back handling, and onPause will run it again. Cancelling
        // an already cancelled Job has no effect.
        super.onBackPressed()
        cleanUp()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 配置变化时重新应用列表背景和按钮布局
        updateListBackground()
        // Folded state can change with a configuration change. The photo button's start side and
        // the album button's end side are reapplied, which matches the calls in onCreate.
        updateButtonLayout(photoButton, true, false)
        updateButtonLayout(albumButton, false, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate so the launcher exists before the lifecycle moves on;
        // requestStoragePermission depends on this field.
        permissionLauncher = PermissionChecker.registerActivityPermissionResult(this, permissionCallback)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face)
        // The window background colour resource is chosen by ROM version.
        window.decorView.setBackgroundResource(
            if (SystemUtils.isRomVersionAtLeast15) R.color.torviria_theme_background_color_white_rom15_0
            else R.color.torviria_theme_background_color_white
        )

        // 只在 vivo/iQOO 且 SDK 35+ 设备上处理内容区域的窗口 insets
        if ((Build.BRAND == "vivo" || Build.BRAND == "iQOO") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val contentView = findViewById<View>(android.R.id.content)
            // The double-bang fails fast if the content root is missing.
            ViewCompat.setOnApplyWindowInsetsListener(contentView!!, ContentInsetsListener(13, this))
        }

        toolbar = findViewById(R.id.titleBar)
        scrollView = findViewById(R.id.scrollView)
        // 初始化两块卡片
        faceInputView = findViewById(R.id.faceInputView)
        photoButton = findViewById(R.id.btnFacePhoto)
        albumButton = findViewById(R.id.btnFaceAlbum)
        // Each button only updates the constraint on its own outer side, so the pair is anchored
        // to opposite edges of the parent.
        updateButtonLayout(photoButton, true, false)
        updateButtonLayout(albumButton, false, true)
        faceListTitle = findViewById(R.id.faceListTitle)
        faceList = findViewById(R.id.faceList)

        // 设置圆角裁剪
        faceInputView?.let {
            // Clipping to a rounded outline gives the card its rounded corners.
            it.outlineProvider = RoundedOutlineProvider(0)
            it.clipToOutline = true
        }
        faceList?.let {
            it.outlineProvider = RoundedOutlineProvider(0)
            it.clipToOutline = true
        }

        val mNestedScrollLayout: NestedScrollLayout? = findViewById(R.id.mNestedScrollLayout)
        // All three views are asserted non-null, so the layout has to contain titleBar,
        // mNestedScrollLayout and scrollView or onCreate throws.
        setupToolbarScroll(toolbar!!, mNestedScrollLayout!!, scrollView!!)

        toolbar?.apply {
            setTitle(AppContext.getApplication2().resources.getString(R.string.face_page_title))
            setNavigationIcon(3859)
            setNavigationOnClickListener(FaceActivityClickListener(this@FaceActivity, 0))
            setTitleDividerVisibility(true)
            // The title divider is enabled but starts fully transparent.
            setTitleDividerAlpha(0.0f)
            setOnClickListener(FaceActivityClickListener(this@FaceActivity, 1))
        }

        // 上方菜单区域点击事件
        photoButton?.setOnClickListener(FaceActivityClickListener(this, 2))

        albumButton?.setOnClickListener(FaceActivityClickListener(this, 3))

        // The status and navigation bars are coloured to match the page background, and
        // autoDarkModeEnable lets the bar icons follow dark mode.
        ImmersionBar.with(this, "FaceActivity")
            .fitsLayoutOverlapEnable(false)
            .statusBarColor(com.vivo.evmevik.common.R.color.torviria_theme_background_color_white)
            .navigationBarColor(com.vivo.evmevik.common.R.color.torviria_theme_background_color_white_rom15_0)
            .autoDarkModeEnable(true)
            .init()

        updateListBackground()

        // The title and content strings are joined with a comma, so accessibility services
        // announce the card as one description.
        faceInputView?.contentDescription = AppContext.getApplication2().resources
            .getString(R.string.face_des_title) + "," +
            AppContext.getApplication2().resources.getString(R.string.face_des_content)

        // These IDs give the accessibility traversal order, from the toolbar at the top down to
        // the list. Focus then starts on the toolbar.
        val focusableViewIds = arrayListOf(
            R.id.titleBar, R.id.faceInputView, R.id.btnFacePhoto, R.id.btnFaceAlbum, R.id.faceListTitle, R.id.faceList
        )
        AccessibilityUtils.setAccessibilityTraversalOrder(this, focusableViewIds)
        toolbar?.requestFocus()

        faceAdapter = FaceListAdapter(0)

        faceList?.apply {
            adapter = faceAdapter
            // 禁用RecyclerView滚动，交给外层NestedScrollLayout处理
            layoutManager = object : LinearLayoutManager(this@FaceActivity, RecyclerView.VERTICAL, false) {
                override fun canScrollHorizontally(): Boolean = false
                override fun canScrollVertically(): Boolean = false
            }
        }

        @Suppress("UNCHECKED_CAST")
        faceAdapter?.setNewInstance(faceInfoList as MutableList<Any>)
        faceAdapter?.setDiffCallback(FaceGridSpacing(0))
        faceAdapter?.listener = FaceEditNavigator(this)

        // Set last, so a true value means every step above has completed.
        initialized = true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        VisionLog.debug("FaceActivity", "onNewIntent")
        if (intent != null) {
            // A new intent delivered to this instance carries the same edit-result extras as
            // onActivityResult. Absent extras default to false and show nothing.
            showEditResultToast(
                intent.getBooleanExtra("show_edit_success_toast", false),
                intent.getBooleanExtra("edit_save_success", false)
            )
        }
    }

    override fun onPause() {
        super.onPause()
        cleanUp()
    }

    override fun onResume() {
        super.onResume()

        // The face list is reloaded on every resume, off the main thread.
        launch(Dispatchers.IO) { refreshFaceListTask(this@FaceActivity) }

        // A labeled block lets each gate return@albumNaming and skip only the naming flow. The
        // FaceMemory check after the block still runs on every resume.
        run albumNaming@{
            if (Build.BRAND != "vivo" && Build.BRAND != "iQOO") {
                VisionLog.debug("FaceActivity", "showAlbumIntelligentNamingDialog not vivo phone")
                return@albumNaming
            }

            VisionLog.debug(
                "FaceActivity",
                "showAlbumIntelligentNamingDialog hasRequestAlbumNamingPermission=" + hasRequestAlbumNamingPermission + " retentionSettingBtnClicked=" + retentionSettingBtnClicked
            )

            // The flag is consumed once per resume, whichever branch follows.
            if (retentionSettingBtnClicked) {
                retentionSettingBtnClicked = false
                // 已授权时清空上次写入时间，使下方的时间间隔检查通过
                val permission =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        Manifest.permission.READ_MEDIA_IMAGES
                    else
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                if (ContextCompat.checkSelfPermission(AppContext.getApplication2(), permission) == PackageManager.PERMISSION_GRANTED &&
                    hasRequestAlbumNamingPermission
                ) {
                    val mmkv = MMKV.defaultMMKV()
                    // Storing 0 makes elapsedTime equal the current epoch milliseconds, which is
                    // far above the threshold, so the check below passes.
                    mmkv.encode("last_input_album_naming_data_time", 0L)
                    hasRequestAlbumNamingPermission = false
                }
            }

            val curTime = System.currentTimeMillis()

            // A missing key decodes as 0, so the first run always passes the gate.
            val elapsedTime = curTime - MMKV.defaultMMKV().decodeLong("last_input_album_naming_data_time", 0L)
            // 432000000 ms is 5 × 24 × 3600 × 1000, or five days. For example, a timestamp written
            // one day ago gives elapsedTime ≈ 86400000, which is below the threshold, so the block
            // returns.
            if (elapsedTime < 432000000L) {
                VisionLog.debug(
                    "FaceActivity",
                    "showAlbumIntelligentNamingDialog time is not enough for 5 days, return"
                )
                return@albumNaming
            }

            // If consent was stored earlier and the permission is already held, the dialog is
            // skipped and the request starts at once. A missing flag or a missing permission falls
            // through to the dialog.
            val faceNamingRequestAllow = MMKV.defaultMMKV().decodeBool("FACE_NAMING_REQUEST", false)
            if (faceNamingRequestAllow) {
                val permission =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        Manifest.permission.READ_MEDIA_IMAGES
                    else
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                if (ContextCompat.checkSelfPermission(AppContext.getApplication2(), permission) == PackageManager.PERMISSION_GRANTED) {
                    requestAlbumIntelligentNamings()
                    return@albumNaming
                }
            }

            if (namingDialog == null) {
                // Built only once and kept in namingDialog. It cannot be cancelled by touching
                // outside or by Back, so the user has to choose a button. The positive button has
                // no listener of its own. The check callback receives curTime from this resume.
                val negativeListener = SettingsDialogClickListener(1)
                val checkCallback = NamingPermissionListener(this, curTime)
                val builder = CustomDialogBuilder(this, -2)
                val albumNamingTitle =
                    AppContext.getApplication2().resources.getString(R.string.dialog_album_intelligent_naming_title)
                builder.setTitleText(albumNamingTitle)
                val albumNamingContent =
                    AppContext.getApplication2().resources.getString(R.string.dialog_album_intelligent_naming_content)
                builder.setMessageText(albumNamingContent)
                val albumNamingPositive =
                    AppContext.getApplication2().resources.getString(com.vivo.evmevik.common.R.string.cm_agree)
                builder.setPositiveButtonText(albumNamingPositive, null)
                val albumNamingNegative =
                    AppContext.getApplication2().resources.getString(com.vivo.evmevik.common.R.string.cm_cancel)
                builder.setNegativeButtonText(albumNamingNegative, negativeListener)
                builder.setCheckCallback(checkCallback)
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                namingDialog = dialog
            }

            val shownDialog: Dialog? = namingDialog
            // The dialog is shown only when it is not already visible, so repeated resumes never
            // stack dialogs. The stats event is still reported when show throws.
            if ((shownDialog is VDialog || shownDialog is AlertDialog) && shownDialog != null && !shownDialog.isShowing) {
                try {
                    namingDialog?.show()
                } catch (e: Exception) {
                    VisionLog.errorWithThrowable("DialogUtil", "showDialog: ", e)
                }
                // The registry singleton is created lazily if no other page has created it yet.
                if (EventHandlerRegistry.instance == null) {
                    EventHandlerRegistry.instance = EventHandlerRegistry()
                }
                val registry = EventHandlerRegistry.instance
                if (registry != null) {
                    // The safe cast yields null for an unregistered or different handler. In that
                    // case nothing is reported and lastUploadTime stays unchanged.
                    val record = registry.getHandler("A678|10103") as? StatsRecord
                    val currentTime = System.currentTimeMillis()
                    // Interval since the last report from any page, because lastUploadTime is
                    // shared through the registry singleton; it is updated only when a record is
                    // found.
                    val interval = currentTime - registry.lastUploadTime
                    if (record != null) {
                        record.params.clear()
                        NoOpEvent.OP_0.invoke(record)
                        registry.lastUploadTime = currentTime
                        BuriedPointBase.reportSingleDelayEvent(record, "A678|10103", currentTime, interval)
                    }
                }
            }
        }

        if (!FaceMemory.getInstance().isInited) {
            // This runs whether or not the naming block returned early.
            launch(Dispatchers.IO, block = FaceMemoryReleaser(2, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    /**
     * Called from onCreate and onConfigurationChanged, so the colour resource is resolved again
     * for the current configuration and the rounded clip is reapplied.
     */
    fun updateListBackground() {
        // 应用列表背景
        faceList?.let { list ->
            val application = AppContext.getApplication2()
            list.setBackgroundColor(ContextCompat.getColor(application, R.color.theme_color_white))
            list.outlineProvider = RoundedOutlineProvider(0)
            list.clipToOutline = true
        }
    }

    /**
     * Shared by onPause and onBackPressed. It cancels both coroutine jobs, clears
     * AnalyzerLogger.lastMessage, cancels the pending toast, resets speech, and dismisses the
     * dialog only while it is showing.
     */
    fun cleanUp() {
        taskJob?.cancel(null)
        namingJob?.cancel(null)
        AnalyzerLogger.lastMessage = ""
        FeedbackUtils.cancelToast()
        TtsSpeaker.reset()
        if (dialog != null && dialog!!.isShowing) {
            UiUtils.dismissDialog(dialog)
        }
    }

    /**
     * Requests a single permission chosen by SDK level. It depends on permissionLauncher from
     * onCreate, so calling it before onCreate passes a null launcher.
     */
    fun requestStoragePermission() {
        PermissionChecker.requestPermissions(
            arrayListOf(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
            ),
            this,
            permissionLauncher,
            permissionCallback,
            FaceActionHandler(this, 1)
        )
    }

    /**
     * The delay defaults to 3200 ms. The previous task is cancelled first, so only the newest
     * message and delay reach requestStoragePermissionAfterSpeech.
     */
    fun scheduleTask(delay: Long = 3200L, successMessage: String) {
        taskJob?.cancel(null)
        taskJob =
            launch(Dispatchers.IO) { requestStoragePermissionAfterSpeech(successMessage, delay, this@FaceActivity) }
    }

    /**
     * Builds one entry per face as nickname, then a space only when both parts are non-empty, then
     * roleName. Entries are joined by commas with no trailing comma. For example, ("A","B") and
     * ("","C") give "A B,C", and an empty list gives "".
     */
    fun reportBtnClickEvent(opName: String) {
        val faceInfo = StringBuilder()
        for (i in 0 until faceInfoList.size) {
            val faceData = faceInfoList.get(i)
            if (i == faceInfoList.lastIndex) {
                faceInfo.append(faceData.nickname)
                if (!TextUtils.isEmpty(faceData.nickname) && !TextUtils.isEmpty(faceData.roleName)) {
                    faceInfo.append(" ")
                }
                faceInfo.append(faceData.roleName)
            } else {
                faceInfo.append(faceData.nickname)
                if (!TextUtils.isEmpty(faceData.nickname) && !TextUtils.isEmpty(faceData.roleName)) {
                    faceInfo.append(" ")
                }
                faceInfo.append(faceData.roleName)
                faceInfo.append(",")
            }
        }
        VisionLog.debug("FaceActivity", "reportBtnClickEvent faceInfo:$faceInfo")
        // The joined string is reported with opName through the registry, following the same
        // lookup pattern as the naming-dialog event.
        val event = ButtonSaveEvent(1, opName, faceInfo.toString())
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = EventHandlerRegistry()
        }
        val registry = EventHandlerRegistry.instance
        if (registry != null) {
            val record = registry.getHandler("A678|10105") as? StatsRecord
            val currentTime = System.currentTimeMillis()
            // The interval is measured from the last upload recorded by any caller of the shared
            // registry. It is stored back only when a record is found.
            val interval = currentTime - registry.lastUploadTime
            if (record != null) {
                record.params.clear()
                event.invoke(record)
                registry.lastUploadTime = currentTime
                BuriedPointBase.reportSingleDelayEvent(record, "A678|10105", currentTime, interval)
            }
        }
    }

    /**
     * The cast requires a ConstraintLayout parent. Only the sides flagged by updateStart and
     * updateEnd are changed, and the width is always rewritten. setLayoutParams applies the
     * change.
     */
    fun updateButtonLayout(button: VButton?, updateStart: Boolean, updateEnd: Boolean) {
        button?.let { view ->
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            if (ScreenUtils.isFoldedState()) {
                // 固定宽度并解除与父布局的约束（-1 为未设置）
                params.width = UiUtils.scaleDensityPx(140f)
                if (updateStart) {
                    params.startToStart = -1
                }
                if (updateEnd) {
                    params.endToEnd = -1
                }
            } else {
                // 宽度由约束决定并约束到父布局（0 为 parent）
                params.width = UiUtils.scaleDensityPx(0f)
                if (updateStart) {
                    params.startToStart = 0
                }
                if (updateEnd) {
                    params.endToEnd = 0
                }
            }
            view.setLayoutParams(params)
        }
    }

    /**
     * Repeats the five-day gate because callers can reach it without onResume's check. The new
     * timestamp is written before the request starts, so a second call within five days returns
     * early even if this request fails.
     */
    fun requestAlbumIntelligentNamings() {
        val curTime = System.currentTimeMillis()
        val mmkv = MMKV.defaultMMKV()
        val elapsedTime = curTime - mmkv.decodeLong("last_input_album_naming_data_time", 0L)
        if (elapsedTime < 432000000L) {
            VisionLog.debug(
                "FaceActivity",
                "requestAlbumIntelligentNamings time is not enough for 5 days, return"
            )
            return
        }
        MMKV.defaultMMKV().encode("last_input_album_naming_data_time", curTime)

        // Created once and reused on later requests.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(
                this,
                AppContext.getApplication2().resources.getString(R.string.dialog_album_intelligent_naming_loading_title)
            )
        }
        // A failure to show the dialog is logged instead of crashing the activity.
        try {
            loadingDialog?.show()
        } catch (e: Exception) {
            VisionLog.errorWithThrowable("DialogUtil", "showDialog: ", e)
        }
        // The request body is
        // {"cmd":"skillExecute","serviceId":…,"operationId":"getFaceGroupNameList","params":{}},
        // with an empty params object.
        val jsonObject = JSONObject()
        val params = JSONObject()
        jsonObject.put("cmd", "skillExecute")
        jsonObject.put("serviceId", "com.vivo.gallery")
        jsonObject.put("operationId", "getFaceGroupNameList")
        jsonObject.put("params", params)
        val requestParams = jsonObject.toString()
        val extra = Bundle()
        // Extras travel alongside the JSON string, with the "__isInternal" flag set to true.
        extra.putBoolean("__isInternal", true)
        // The skill call runs on the IO dispatcher and receives the request string, the extras and
        // this activity.
        launch(
            Dispatchers.IO,
            block = SkillCallCoroutine(requestParams, extra, this, null) as suspend CoroutineScope.() -> Unit
        )
    }

    fun importAlbumIntelligentNamings(names: ArrayList<*>) {
        // An empty list skips the database and only runs the not-found task.
        if (names.isEmpty()) {
            VisionLog.debug("FaceActivity", "importAlbumIntelligentNamings list is empty")
            launch(Dispatchers.IO) { showAlbumNotFoundTask(this@FaceActivity) }
        } else {
            val database: SQLiteDatabase? = FaceRepository.Companion.getInstance().faceDao.db
            val statement = database?.compileStatement("SELECT COUNT(*) FROM table_face")
            // use closes the compiled statement after the count. A null database or statement
            // counts as 0. The query runs on the calling thread.
            val faceMaxCount = statement?.use { it.simpleQueryForLong() } ?: 0L
            // The face table is capped at 30 rows. For example, 30 rows show the max toast and
            // return, while 12 rows go on to loadAlbumNamingTask with 12.
            if (faceMaxCount >= 30L) {
                VisionLog.debug(
                    "FaceActivity",
                    "importAlbumIntelligentNamings faces is already max"
                )
                launch(Dispatchers.IO) { showMaxFaceToastTask(this@FaceActivity) }
                return
            }
            // The current row count is passed along with the names so the task knows how many
            // faces already exist.
            launch(Dispatchers.IO) { loadAlbumNamingTask(faceMaxCount, this@FaceActivity, names) }
        }
    }
}
