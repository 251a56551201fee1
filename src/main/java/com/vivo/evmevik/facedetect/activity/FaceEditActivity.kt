/*
 * Runs the screen that creates or edits one recognized face: an avatar, a nickname and a
 * relationship role. onCreate binds the views, reads the routed extras (pageMode 0 creates, 1
 * edits) and fills the fields through refreshFaceViews. Text changes drive updateSaveButtonState
 * and the contact suggestion list in showNicknameSearchView. The save button, and back navigation
 * when something was entered or changed, lead to saveFaceData, which writes through
 * FaceNativeHelper; backToFaceActivity then returns a result or starts FaceActivity.
 * faceAvatarUrl, faceNickname and faceRoleName keep the opened values while currentFaceAvatarUrl
 * and the two fields hold the edits, so the two sets can be compared, and cleanUp stops jobs and
 * transient UI before leaving or opening another page.
 */
package com.vivo.evmevik.facedetect.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import dialog.VDialog

import app.util.AccessibilityUtils
import app.util.FeedbackUtils
import app.util.RoundedOutlineProvider
import app.util.SystemUtils
import app.util.UiUtils
import app.util.VisionLog

import app.dialog.DialogFactory

import app.event.IdGenerator
import app.event.AuthorizeEvent
import app.event.ButtonSaveEvent
import app.event.NoOpEvent
import app.event.StatsRecord
import app.event.VoiceSettingEvent

import analytics.BuriedPointBase
import analytics.EventHandlerRegistry

import permission.PermissionChecker
import permission.registerActivityPermissionResult

import app.compat2.DensityUtils
import app.data.face.FaceRepository
import app.face.ui.AlbumListReportCoroutine
import app.face.ui.AvatarLoadCoroutine
import app.face.ui.FaceEditAction
import app.face.ui.FaceEditDialogListener
import app.face.ui.FaceEditResultListener
import app.face.ui.FaceRecognizeListener
import app.face.ui.contactLoader
import app.face.ui.NameSaveCoroutine
import app.face.ui.NameSyncCoroutine
import app.face.ui.PopupListeners
import app.face.ui.showToastThenDismiss
import app.face2.FaceNativeHelper
import app.facedata.FaceGridSpacing
import app.facedata.FaceListAdapter
import app.facedata.FaceRole
import app.facedata.FaceRoleAdapter
import app.ui.AppContext
import app.ui.BaseActivity
import app.evmevik.EvmeVikHelper
import app.tts.TtsSpeaker
import app.chat.PermissionResultHandler

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.widget.button.VButton
import com.torviria.widget.dividerline.VDivider
import com.torviria.widget.recyclerview.VRecyclerView
import com.torviria.widget.responsive.VGridLinearLayout
import com.torviria.widget.scrollbar.VFastNestedScrollView
import com.torviria.widget.toolbar.VToolbar
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import com.vivo.evmevik.common.theme.ImmersionBar
import com.vivo.evmevik.common.widget.NestedRecyclerView
import com.vivo.evmevik.facedetect.R

import font.FontSymbolHelper
import font.ImageRequest

import retake.AnalyzerLogger

import entity.FaceEntry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 录入名字功能
 */
@Route(path = "/module_facedetect/FaceEditActivity")
class FaceEditActivity : BaseActivity() {
    private var toolbar: VToolbar? = null
    @JvmField var scrollView: VFastNestedScrollView? = null
    private var gridLayout: VGridLinearLayout? = null
    @JvmField var avatarView: ImageView? = null
    private var photoButton: VButton? = null
    private var albumButton: VButton? = null
    private var nicknameContainer: ViewGroup? = null
    private var roleContainer: ViewGroup? = null
    @JvmField var nicknameEdit: EditText? = null
    @JvmField var nicknameClearIcon: View? = null
    private var rolesSelectView: ViewGroup? = null
    @JvmField var roleEdit: EditText? = null
    @JvmField var roleClearIcon: View? = null
    private var roleGridView: VRecyclerView? = null
    @JvmField var nicknameSearchView: View? = null
    private var nicknameSearchList: VRecyclerView? = null
    private var saveButton: VButton? = null

    /**
     * Filled by the ARouter injector from the extra of the same name; a value of 1 changes where
     * backToFaceActivity goes in create mode and makes a create also launch NameSaveCoroutine.
     */
    @Autowired
    @JvmField
    var pageFrom: Int = -1

    /**
     * -1 means no id was passed; in edit mode saveFaceData updates the stored face only when this
     * is 0 or more.
     */
    @Autowired
    @JvmField
    var faceId: Int = -1

    /**
     * The avatar the screen opened with; it is compared with currentFaceAvatarUrl to see whether
     * the photo changed, and while it is empty the save button stays disabled.
     */
    @Autowired
    @JvmField
    var faceAvatarUrl: String = ""

    /**
     * The nickname the screen opened with; the duplicate-name check in saveFaceData is skipped
     * while the entered name still equals it.
     */
    @Autowired
    @JvmField
    var faceNickname: String = ""

    @Autowired
    @JvmField
    var faceRoleName: String = ""

    // 0：新建，1：编辑
    @JvmField
    @Autowired
    var pageMode: Int = 0

    /**
     * The avatar being edited: it starts as faceAvatarUrl in onCreate, is replaced by a successful
     * photo result, and is what saveFaceData stores.
     */
    @JvmField var currentFaceAvatarUrl: String = ""
    /**
     * Contact names offered as nickname suggestions; while it is empty, showNicknameSearchView
     * returns without showing anything.
     */
    val contactData: MutableList<String> = mutableListOf()
    /**
     * Built on the first non-empty suggestion list and reused afterwards.
     */
    @JvmField var nicknameAdapter: FaceListAdapter? = null
    @JvmField var roleAdapter: FaceRoleAdapter? = null
    /**
     * Role choices for the grid, loaded from the active roles in onCreate only while the list is
     * still empty.
     */
    @JvmField val roleData = mutableListOf<FaceRole>()

    /**
     * Dialog shared with other code on this screen; while it is showing, back only dismisses it
     * through cleanUp.
     */
    @JvmField var dialog: VDialog? = null
    /**
     * Confirmation shown when leaving with both fields empty; built once and reused on later back
     * presses.
     */
    private var backDialog: VDialog? = null

    /**
     * At most one toast job runs at a time, because startSearchJob cancels the previous one before
     * launching and cleanUp cancels it as well.
     */
    private var searchJob: Job? = null
    @JvmField var backgroundJob: Job? = null
    /**
     * Stays null until a new photo arrives; false marks that photo as not yet synced, which lets
     * an edit save launch NameSyncCoroutine.
     */
    @JvmField var avatarUploaded: Boolean? = null
    @JvmField var pendingDialog: VDialog? = null
    /**
     * When true, the next onResume loads contacts, reports the grant and clears the flag, so this
     * happens once per request.
     */
    @JvmField var contactsPermissionPending = false

    @JvmField val permissionCallback = PermissionResultHandler(4, this)
    /** Receives the face memory's result for a picked album image (type 1 is this screen). */
    @JvmField val faceRecognizeListener = FaceRecognizeListener(this, 1)
    /**
     * Registered at the very start of onCreate; result launchers must be registered before the
     * activity is started.
     */
    var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * Result of the face photo page opened by photoButton; the saved photo's name comes back in
     * the faceAvatarUrl extra.
     */
    @JvmField val pickPhotoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val path = result.data?.getStringExtra("faceAvatarUrl")
        // A cancelled capture leaves the current avatar untouched; only a successful result with
        // the saved photo's name replaces it and marks it as not yet uploaded.
        if (result.resultCode == RESULT_OK && !path.isNullOrEmpty()) {
            currentFaceAvatarUrl = path
            avatarUploaded = false
            launch(block = AvatarLoadCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
            updateSaveButtonState()
        }
    }
    // A picked album image is checked for a face first (FaceImageCheckCoroutine); its crop becomes
    // the avatar file and the stored face (ExtractFeaturesTask), not the picked image's uri.
    @JvmField val pickAlbumLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { FaceEditResultListener(1, this).onActivityResult(it) }

    /**
     * Also returned as logTag, so every log line from this screen uses the same tag.
     */
    private val pageName = "FaceEditActivity"
    override val logTag: String
        get() = pageName


    /**
     * Decides what leaving does: an open dialog is only closed; with both fields empty a confirm
     * dialog asks first; an unchanged edit leaves normally; otherwise the face is saved and the
     * screen returns with the save result. For example, in edit mode with only the role changed,
     * isFaceUnchanged is false, so saveFaceData runs and backToFaceActivity(true, success)
     * follows.
     */
    override fun onBackPressed() {
        if (dialog?.isShowing == true) {
            // cleanUp dismisses the showing dialog, so this back press does nothing else.
            cleanUp()
            return
        }
        // Runs before any decision so no search toast, speech or job outlives the back press.
        cleanUp()
        val nickname = nicknameEdit?.text
        val role = roleEdit?.text
        if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(role)) {
            if (backDialog == null) {
                backDialog = DialogFactory.createConfirmDialog(this, R.string.face_edit_back_dialog_title,
                    R.string.cm_back, FaceEditDialogListener(0, this), null, 0x40)
            }
            val temp = backDialog
            // isShowing stops a second show when back is pressed again; a failing show is logged
            // rather than thrown.
            if (temp != null && !temp.isShowing) {
                try {
                    temp.show()
                } catch (e: Exception) {
                    VisionLog.errorWithThrowable("DialogUtil", "showDialog: ", e)
                }
            }
            return
        }
        // Create mode always tries to save once a field has text; edit mode saves only when
        // avatar, nickname or role differs from the opened values.
        if (pageMode == 1) {
            if (isFaceUnchanged()) {
                super.onBackPressed()
            } else {
                saveFaceData(onSaveResult = { saveSuccess ->
                    backToFaceActivity(true, saveSuccess)
                })
            }
        } else {
            saveFaceData(onSaveResult = { saveSuccess ->
                backToFaceActivity(true, saveSuccess)
            })
        }

    }

    /**
     * Handles rotation in place: re-lays the bottom button, resizes the suggestion list and
     * switches the role grid between 4 and 6 columns, then rebinds the adapter so items take the
     * new width.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshBottomBtn(saveButton)
        updateNicknameSearchWidth()
        roleGridView?.let { recycler ->
            (recycler.layoutManager as GridLayoutManager).spanCount = if (isLandScape()) 6 else 4
            recycler.adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate so the launcher exists before the activity can start.
        permissionLauncher = registerActivityPermissionResult(permissionCallback)
        super.onCreate(savedInstanceState)
        // Fills pageFrom, pageMode, faceId and the three opened strings from the intent;
        // everything below that reads them depends on this running first.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_face_edit)
        // The window background colour depends on the ROM version check.
        window.decorView.setBackgroundResource(
            if (SystemUtils.isRomVersionAtLeast15) {
                R.color.torviria_theme_background_color_white_rom15_0
            } else {
                R.color.torviria_theme_background_color_white
            }
        )
        // vivo/iQOO 设备 Android 15 及以上时根据键盘与导航栏调整底部间距
        if ((Build.BRAND == "vivo" || Build.BRAND == "iQOO") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val decorView = findViewById<View>(android.R.id.content)
            // On the listed brands running Android 15 or later, the content root is padded at the
            // bottom by the larger of keyboard and navigation bar height; a 800px keyboard and a
            // 48px bar give 800px, keeping the form above the keyboard.
            ViewCompat.setOnApplyWindowInsetsListener(decorView!!) { v, insets ->
                val imeBottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val navigationBarInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                v.setPadding(0, 0, 0, maxOf(imeBottomInset, navigationBarInset))
                // Insets are returned unconsumed so child views still receive them.
                insets
            }
        }
        // 重置编辑前的头像
        currentFaceAvatarUrl = faceAvatarUrl
        VisionLog.debug(pageName, "setDefaultValues pageMode=" + pageMode + ", faceNickname=" + faceNickname + ", faceRoleName=" + faceRoleName + ", faceAvatarUrl=" + faceAvatarUrl)
        toolbar = findViewById<VToolbar>(R.id.titleBar)
        scrollView = findViewById<VFastNestedScrollView>(R.id.scrollView)
        gridLayout = findViewById<VGridLinearLayout>(R.id.gridLinearLayout)
        avatarView = findViewById<ImageView>(R.id.faceAvatar)
        photoButton = findViewById<VButton>(R.id.btnFacePhoto)
        albumButton = findViewById<VButton>(R.id.btnFaceAlbum)
        nicknameContainer = findViewById<ViewGroup>(R.id.nicknameView)
        roleContainer = findViewById<ViewGroup>(R.id.roleView)
        nicknameEdit = findViewById<EditText>(R.id.faceNicknameEdit)
        nicknameEdit?.textDirection = View.TEXT_DIRECTION_ANY_RTL
        nicknameClearIcon = findViewById<View>(R.id.icFaceClear)
        // The clear icon starts at 17dp and is scaled by the font scale of the current font level,
        // capped at level 5, so larger text enlarges it only up to level 5's scale.
        val clearIconScale = DensityUtils.dp2px(17)
        val applyToApply = UiUtils.getFontScaleForLevel(this, UiUtils.getCurFontLevel(this).coerceAtMost(5)) * clearIconScale
        nicknameClearIcon?.let {
            FontSymbolHelper.getInstance().applyToView(
                it,
                ImageRequest().apply {
                    token = "hierarchical/grey4#100%"
                    weight = 1061022
                    followSystemColor = true
                    maxWidth = 350
                    size = applyToApply.toInt()
                    drawableRes = R.drawable.clear
                }
            )
        }
        rolesSelectView = findViewById<ViewGroup>(R.id.rolesSelectView)
        roleEdit = findViewById<EditText>(R.id.faceRoleEdit)
        roleEdit?.textDirection = View.TEXT_DIRECTION_ANY_RTL
        val divider = findViewById<VDivider>(R.id.roleDivider)
        roleClearIcon = findViewById<View>(R.id.icRoleClear)
        roleClearIcon?.let {
            FontSymbolHelper.getInstance().applyToView(
                it,
                ImageRequest().apply {
                    token = "hierarchical/grey4#100%"
                    weight = 1061022
                    maxWidth = 350
                    followSystemColor = true
                    size = applyToApply.toInt()
                    drawableRes = R.drawable.clear
                }
            )
        }
        roleGridView = findViewById<VRecyclerView>(R.id.roleGridRecyclerView)
        nicknameSearchView = findViewById<View>(R.id.nicknameSearchView)
        nicknameSearchList = findViewById(R.id.nicknameSearchList)
        // maxHeight exists only on NestedRecyclerView; capping it at 216dp makes a long suggestion
        // list scroll instead of covering the form.
        if (nicknameSearchList is NestedRecyclerView) {
            (nicknameSearchList as NestedRecyclerView).maxHeight = UiUtils.dp2pix(216f).toInt()
        }
        saveButton = findViewById<VButton>(R.id.btnSave)
        refreshBottomBtn(saveButton)
        updateNicknameSearchWidth()

        EvmeVikHelper.setNightMode(0, photoButton)
        EvmeVikHelper.setNightMode(0, albumButton)
        EvmeVikHelper.setNightMode(0, nicknameEdit)
        EvmeVikHelper.setNightMode(0, roleEdit)
        EvmeVikHelper.setNightMode(0, divider)
        EvmeVikHelper.setNightMode(0, roleClearIcon)
        UiUtils.resetFontSizeIfNeeded(AppContext.getApplication2(), photoButton?.buttonTextView, 5)
        UiUtils.resetFontSizeIfNeeded(AppContext.getApplication2(), albumButton?.buttonTextView, 5)
        UiUtils.resetFontSizeIfNeeded(AppContext.getApplication2(), nicknameEdit, 5)
        UiUtils.resetFontSizeIfNeeded(AppContext.getApplication2(), roleEdit, 5)
        UiUtils.resetFontSizeIfNeeded(
            AppContext.getApplication2(),
            findViewById<TextView>(R.id.faceNicknameTitle),
            5
        )
        UiUtils.resetFontSizeIfNeeded(
            AppContext.getApplication2(),
            findViewById<TextView>(R.id.faceRoleTitle),
            5
        )
        // Clipping to the rounded outline keeps the row's content inside the rounded corners.
        nicknameContainer?.run {
            outlineProvider = RoundedOutlineProvider(0)
            clipToOutline = true
        }
        rolesSelectView?.run {
            outlineProvider = RoundedOutlineProvider(0)
            clipToOutline = true
        }
        nicknameSearchView?.run {
            outlineProvider = RoundedOutlineProvider(0)
            clipToOutline = true
        }
        val nestedScrollLayout =
            findViewById<NestedScrollLayout>(R.id.mNestedScrollLayout)
        // checkNotNull and !! make a view missing from the layout fail here at startup rather than
        // later.
        setupToolbarScroll(
            checkNotNull(
                toolbar
            ), nestedScrollLayout!!, scrollView!!
        )
        // Suggestions start hidden; they appear only while the nickname field has focus and a
        // matching contact exists.
        nicknameSearchView?.visibility = View.GONE
        // Tapping empty form space drops focus from both fields, which also hides the suggestions.
        gridLayout?.setOnClickListener {
            nicknameEdit?.clearFocus()
            roleEdit?.clearFocus()
            nicknameSearchView?.visibility = View.GONE
        }
        toolbar?.let {
            it.setNavigationIcon(3859)
            it.setNavigationOnClickListener {
                onBackPressed()
            }
            it.setTitleDividerVisibility(true)
            it.setTitleDividerAlpha(0f)

            // Tapping the title bar scrolls the form back to the top.
            it.setOnClickListener {
                scrollView?.scrollTo(0, 0)
            }
        }
        nicknameEdit?.setOnClickListener {
            scrollToNicknameView()
        }
        AccessibilityUtils.setClickActionLabel(
            nicknameContainer,
            AppContext.getApplication2().resources.getString(R.string.talkback_edit_name)
        )
        // The whole rounded row acts as the field: tapping it focuses, selects all text for quick
        // replacement and opens the keyboard.
        nicknameContainer?.setOnClickListener {
            nicknameEdit?.requestFocus()
            nicknameEdit?.selectAll()
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(nicknameEdit, InputMethodManager.SHOW_IMPLICIT)
        }
        AccessibilityUtils.setClickActionLabel(
            roleContainer,
            AppContext.getApplication2().resources.getString(R.string.talkback_edit_role)
        )
        roleContainer?.setOnClickListener {
            roleEdit?.requestFocus()
            roleEdit?.selectAll()
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(roleEdit, InputMethodManager.SHOW_IMPLICIT)
        }
        // Gaining focus selects the text and shows matching suggestions; losing focus hides them.
        nicknameEdit?.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    nicknameEdit?.selectAll()
                    showNicknameSearchView()
                } else {
                    nicknameSearchView?.visibility = View.GONE
                }
            }
        nicknameEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                // Suggestions refresh on each edit only while the field has focus, so setText on
                // the unfocused field in refreshFaceViews does not open the list.
                if (nicknameEdit?.hasFocus() == true) {
                    showNicknameSearchView()
                }
                updateSaveButtonState()
            }
        })
        roleEdit?.setOnClickListener {
            // Posted so the scroll runs after the pending layout pass, bringing the bottom of the
            // form into view.
            scrollView?.post {
                scrollView?.fullScroll(View.FOCUS_DOWN)
            }
        }
        roleEdit?.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    roleEdit?.selectAll()
                    scrollView?.post {
                        scrollView?.fullScroll(View.FOCUS_DOWN)
                    }
                }
            }
        roleEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                updateSaveButtonState()
            }
        })
        // Clearing the text goes through the text watcher, so the save button is re-evaluated too.
        nicknameClearIcon?.setOnClickListener {
            nicknameEdit?.setText("")
        }
        roleClearIcon?.setOnClickListener {
            roleEdit?.setText("")
        }
        // Only this path passes shouldReportEvent true, so saves from the back button report no
        // save event.
        saveButton?.setOnClickListener {
            saveFaceData(onSaveResult = { saveSuccess ->
                backToFaceActivity(true, saveSuccess)
            }, shouldReportEvent = true)
        }
        // Status and navigation bar colours are set here with automatic dark mode.
        ImmersionBar.with(this, "FaceEditActivity").fitsLayoutOverlapEnable(false)
            .statusBarColor(com.vivo.evmevik.common.R.color.torviria_theme_background_color_white)
            .navigationBarColor(com.vivo.evmevik.common.R.color.torviria_theme_background_color_white_rom15_0)
            .autoDarkModeEnable(true).init()
        // Order that accessibility services walk the screen; in create mode the photo and album
        // buttons are hidden, so they are dropped from it.
        val traversalViews = arrayListOf(R.id.titleBar, R.id.faceAvatarLayout, R.id.btnFacePhoto, R.id.btnFaceAlbum, R.id.nicknameView, R.id.roleView, R.id.roleGridRecyclerView, R.id.btnSave)
        if (pageMode == 0) {
            traversalViews.remove(R.id.btnFacePhoto)
            traversalViews.remove(R.id.btnFaceAlbum)
        }
        AccessibilityUtils.setAccessibilityTraversalOrder(this, traversalViews)
        toolbar?.requestFocus()
        // 更新无障碍功能的Text
        updateContentDescriptions()
        // 更新UI显示
        if (pageMode == 0) {
            photoButton?.visibility = View.GONE
            albumButton?.visibility = View.GONE
            toolbar?.setTitle(AppContext.getApplication2().resources.getString(R.string.face_page_add_title))
            // With the photo buttons gone, the nickname row is anchored under faceAvatarLayout
            // instead of editAvatar.
            nicknameContainer?.layoutParams = (nicknameContainer?.layoutParams as ConstraintLayout.LayoutParams)
                    .apply { topToBottom = R.id.faceAvatarLayout }
        } else {
            photoButton?.visibility = View.VISIBLE
            albumButton?.visibility = View.VISIBLE
            toolbar?.let {
                it.setTitle(AppContext.getApplication2().resources.getString(R.string.face_page_edit_title))
                // Edit mode adds a delete menu entry tinted in the theme error colour.
                val popupItem = it.addMenuTextItem(AppContext.getApplication2().resources.getString(R.string.cm_delete))
                it.setMenuItemTint(popupItem, AppContext.getApplication2().resources.getColorStateList(R.color.torviria_theme_error_color, null))
                it.setMenuItemClickListener(PopupListeners(popupItem, this))
            }
            nicknameContainer?.layoutParams = (nicknameContainer?.layoutParams as ConstraintLayout.LayoutParams)
                    .apply { topToBottom = R.id.editAvatar }
            photoButton?.setOnClickListener {
                cleanUp()
                // Opens the face photo page in pageMode 1, which saves the face photo and returns its name
                FaceEditAction(2, this).perform()
            }
            albumButton?.setOnClickListener {
                cleanUp()
                // 跳转至系统相册
                requestImagePermission()
            }
        }
        // Only loads roles when none are held yet, so an already filled list is not duplicated.
        if (roleData.isEmpty()) {
            val roles = FaceRepository.Companion.getInstance().roleDao.getAllActiveRoles()
            for (role in roles) {
                roleData.add(FaceRole(role.id, role.roleName))
            }
        }
        roleAdapter = FaceRoleAdapter(this)
        roleAdapter?.setData(roleData)
        // Picking a role moves focus to the nickname field, which shows suggestions if contacts
        // match its current text.
        roleAdapter?.onRoleSelected = { _ ->
            nicknameEdit?.requestFocus()
        }
        roleGridView?.apply {
            // The grid never scrolls by itself and is laid out at full height inside the outer
            // scroll view, with 6 columns in landscape and 4 in portrait.
            layoutManager = object : GridLayoutManager(this@FaceEditActivity, if (isLandScape()) 6 else 4) {
                override fun canScrollHorizontally(): Boolean = false
                override fun canScrollVertically(): Boolean = false
            }
            adapter = roleAdapter
        }
        // firstRefresh true lets this call also load contacts when the permission is already
        // granted.
        refreshFaceViews(firstRefresh = true)
        // 数据上报
        if (pageMode == 1) {
            val event = NoOpEvent.OP_0
            if (EventHandlerRegistry.instance == null) {
                EventHandlerRegistry.instance = EventHandlerRegistry()
            }
            EventHandlerRegistry.instance?.let { registry ->
                val handler = registry.getHandler("A678|10114")
                // If the handler for this key is not a StatsRecord, nothing is reported.
                val stats = handler as? StatsRecord ?: return@let
                val currentTime = System.currentTimeMillis()
                // The interval sent is the time since the registry's previous upload, after which
                // lastUploadTime moves to now.
                val interval = currentTime - registry.lastUploadTime
                // Params are cleared so values from an earlier report do not carry into this one.
                stats.params.clear()
                event.invoke(stats)
                registry.lastUploadTime = currentTime
                BuriedPointBase.reportSingleDelayEvent(stats, "A678|10114", currentTime, interval)
            }
        } else {
            IdGenerator.reportEvent("A678|10112", NoOpEvent.OP_0)
            IdGenerator.reportEvent("A678|10107", NoOpEvent.OP_0)
        }
    }

    /**
     * Leaving the foreground stops jobs, toasts and speech and drops focus, so the suggestion list
     * is not left open on return.
     */
    override fun onPause() {
        super.onPause()
        cleanUp()
        nicknameSearchView?.visibility = View.GONE
        nicknameEdit?.clearFocus()
        roleEdit?.clearFocus()
    }

    override fun onResume() {
        super.onResume()
        // requestContactsPermission checks the grant again before loading, and clearing the flag
        // afterwards makes this run once per request.
        if (contactsPermissionPending) {
            VisionLog.debug(pageName, "onResume request READ_CONTACTS successed")
            nicknameEdit?.clearFocus()
            requestContactsPermission()
            IdGenerator.reportEvent("A678|10109", AuthorizeEvent(true, 1))
            contactsPermissionPending = false
        }
    }

    /**
     * True only when avatar, nickname and role all equal the opened values; a missing edit view
     * yields null, which never equals a String, so it counts as changed.
     */
    private fun isFaceUnchanged(): Boolean {
        return faceAvatarUrl == currentFaceAvatarUrl && faceNickname == nicknameEdit?.text?.toString() && faceRoleName == roleEdit?.text?.toString()
    }

    /** Landscape lays the role grid out in 6 columns and narrows the contact list. */
    private fun isLandScape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Save is enabled when an avatar exists and at least one of nickname or role has text; with an
     * avatar and only the role filled it is enabled, with both fields empty it is disabled.
     */
    fun updateSaveButtonState() {
        saveButton?.isEnabled = !TextUtils.isEmpty(faceAvatarUrl) && (!TextUtils.isEmpty(nicknameEdit?.text) || !TextUtils.isEmpty(roleEdit?.text))
    }

    /**
     * In landscape the suggestion list is 360dp wide instead of matching its parent's width.
     */
    private fun updateNicknameSearchWidth() {
        nicknameSearchView?.apply {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            if (isLandScape()) {
                layoutParams.width = UiUtils.dp2pix(360f).toInt()
                setLayoutParams(layoutParams)
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                setLayoutParams(layoutParams)
            }
        }
    }

    // 将名字输入区域滚动到标题栏下方
    private fun scrollToNicknameView() {
        // offset = the row's screen top minus the toolbar's bottom minus 10dp; a row at 900px,
        // toolbar bottom 200px and 10dp of 30px give a 670px scroll, leaving the row just under
        // the title bar.
        val titleBar = toolbar ?: return
        val container = nicknameContainer
        if (container != null && scrollView != null) {
            val location = IntArray(2)
            container.getLocationOnScreen(location)
            val offset = location[1] - titleBar.bottom - UiUtils.dp2pix(10f).toInt()
            scrollView?.smoothScrollBy(0, offset)
        }
    }

    /**
     * Shows the opened values: the default avatar or a loaded one, the nickname and role texts
     * with matching accessibility descriptions, then the save state. Only on the first refresh,
     * and only if contacts permission is already granted, contacts are loaded; this never asks for
     * the permission.
     */
    fun refreshFaceViews(firstRefresh: Boolean) {
        if (TextUtils.isEmpty(currentFaceAvatarUrl)) {
            // 头像为空，设置默认值
            avatarView?.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.account_default_avatar)
            )
        } else {
            // 刷新头像
            launch(block = AvatarLoadCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        }
        val resources = AppContext.getApplication2().resources
        val defaultNickname = nicknameEdit?.hint
        if (!TextUtils.isEmpty(faceNickname)) {
            nicknameEdit?.setText(faceNickname)
            // The row is described as the edit label plus the opened nickname, or plus the field's
            // hint when there is none.
            nicknameContainer?.contentDescription = resources.getString(R.string.talkback_edit_text) + "," + faceNickname
        } else {
            nicknameContainer?.contentDescription = resources.getString(R.string.talkback_edit_text) + "," + defaultNickname
        }
        val defaultRole = roleEdit?.hint
        if (TextUtils.isEmpty(faceRoleName)) {
            roleContainer?.contentDescription = resources.getString(R.string.talkback_edit_text) + "," + defaultRole
        } else {
            roleEdit?.setText(faceRoleName)
            roleContainer?.contentDescription = resources.getString(R.string.talkback_edit_text) + "," + faceRoleName
        }
        updateSaveButtonState()
        if (firstRefresh && ContextCompat.checkSelfPermission(AppContext.getApplication2(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            requestContactsPermission()
        }
    }

    /**
     * Asks for the image permission that fits the API level, READ_MEDIA_IMAGES on 33 and later and
     * WRITE_EXTERNAL_STORAGE below, and opens the system image picker only when every requested
     * permission was granted; an empty result map counts as not granted.
     */
    private fun requestImagePermission() {
        PermissionChecker.checkAndRequest(
            permissions = arrayListOf(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    Manifest.permission.READ_MEDIA_IMAGES
                else
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            context = this,
            launcher = permissionLauncher,
            callback = permissionCallback,
            action = { resultMap ->
                if (resultMap.isNotEmpty() && resultMap.values.all { it }) {
                    val intent = Intent().apply {
                        action = Intent.ACTION_PICK
                        type = "image/*"
                    }
                    pickAlbumLauncher.launch(intent)
                }
            }
        )
    }

    /**
     * Labels both rows with the field name plus current text and marks them as edit fields for
     * accessibility; in onCreate it runs before refreshFaceViews, which then sets its own
     * descriptions on the same rows.
     */
    fun updateContentDescriptions() {
        val resources = AppContext.getApplication2().resources
        nicknameContainer?.contentDescription = "${resources.getString(R.string.face_name)}," + nicknameEdit?.text
        roleContainer?.contentDescription = "${resources.getString(R.string.face_relation)}," + roleEdit?.text
        AccessibilityUtils.setAccessibilityHint(nicknameContainer, null, EditText::class.java.name)
        AccessibilityUtils.setAccessibilityHint(roleContainer, null, EditText::class.java.name)
    }

    /**
     * Edit mode, or create mode not opened with pageFrom 1, returns RESULT_OK with the two flags
     * to the caller; create mode from pageFrom 1 finishes and starts FaceActivity with the same
     * flags. For example, pageMode 0 with pageFrom 1 takes the second path, while pageMode 0 with
     * pageFrom -1 takes the first.
     */
    private fun backToFaceActivity(needShow: Boolean, saveSuccess: Boolean = false) {
        VisionLog.debug(pageName, "backToFaceActivity needShow=$needShow saveSuccess=$saveSuccess")
        if (pageMode == 1 || pageFrom != 1) {
            val intent = Intent().apply {
                putExtra("show_edit_success_toast", needShow)
                putExtra("edit_save_success", saveSuccess)
            }
            setResult(RESULT_OK, intent)
            finish()
        } else {
            finish()
            // Uses the platform's close animations looked up by name; a lookup that finds nothing
            // returns 0, which means no animation for that side.
            overridePendingTransition(resources.getIdentifier("activity_close_enter", "anim", "android"), resources.getIdentifier("activity_close_exit", "anim", "android"))
            startActivity(Intent(this@FaceEditActivity, FaceActivity::class.java).apply {
                putExtra("show_edit_success_toast", needShow)
                putExtra("edit_save_success", saveSuccess)
            })
        }
    }

    /**
     * Filters contactData to names that contain the typed text but are not exactly it,
     * case-sensitively; typing "An" with contacts Anna, Dan and An gives Anna and Dan. An empty
     * field or no match hides the list. The adapter is built with its click handler on the first
     * match, and later calls hand it the new list through setDiffNewData.
     */
    fun showNicknameSearchView() {
        if (contactData.isEmpty()) {
            VisionLog.debug(pageName, "showNicknameSearchView contactData is Empty")
            return
        } else {
            VisionLog.debug(pageName, "showNicknameSearchView")
        }
        val oldList = ArrayList<String>()
        val nickNameEdit = nicknameEdit?.text
        val keyword = nickNameEdit.toString()
        if (!TextUtils.isEmpty(nickNameEdit)) {
            for (name in contactData) {
                if (name != keyword && name.contains(keyword)) {
                    oldList.add(name)
                }
            }
        }
        if (oldList.isEmpty()) {
            VisionLog.debug(pageName, "hide nickNameSearchView")
            nicknameSearchView?.visibility = View.GONE
            nicknameAdapter?.setList(arrayListOf())
        } else {
            nicknameSearchView?.visibility = View.VISIBLE
            if (nicknameAdapter == null) {
                nicknameAdapter = FaceListAdapter(1).apply {
                    setList(oldList)
                    setDiffCallback(FaceGridSpacing(1))
                    setOnItemClickListener { adapter, _, position ->
                        if (adapter.data.size <= position) {
                            VisionLog.debug(pageName, "contactAdapter onItemClick position is out of range")
                        } else {
                            // Picking a name fills the field, hides the list and moves focus to
                            // the role field; the report passes faceRoleName, the opened role, not
                            // the role field's text.
                            val selectedNickname = adapter.data[position] as String
                            nicknameEdit?.setText(selectedNickname)
                            nicknameSearchView?.visibility = View.GONE
                            roleEdit?.requestFocus()
                            startSearchJob(keyword = selectedNickname)
                            reportEditEvent(selectedNickname, faceRoleName, "2")
                        }
                    }
                }
                nicknameSearchList?.apply {
                    layoutManager = LinearLayoutManager(this@FaceEditActivity)
                    adapter = nicknameAdapter
                    isVerticalScrollBarEnabled = true
                }
            } else {
                nicknameAdapter?.setDiffNewData(ArrayList<Any>(oldList))
            }
            launch(block = AlbumListReportCoroutine(oldList, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    /**
     * Runs showToastThenDismiss on the IO dispatcher for 2000ms by default; cancelling the
     * previous job first means a quick second pick replaces the first one.
     */
    fun startSearchJob(timeMillis: Long = 2000L, keyword: String) {
        searchJob?.cancel()
        searchJob = launch(Dispatchers.IO) { showToastThenDismiss(keyword, timeMillis) }
    }

    /**
     * Reads the fields, rejects an empty avatar or a nickname already used by another face, then
     * creates the face in pageMode 0 or updates it in edit mode. onSaveResult gets true after the
     * branch finishes and false for an empty avatar or any exception; a duplicate name only logs a
     * message and returns without calling it, so the caller does not leave the screen.
     */
    private fun saveFaceData(onSaveResult: ((Boolean) -> Unit)?, shouldReportEvent: Boolean = false) {
        if (TextUtils.isEmpty(currentFaceAvatarUrl)) {
            VisionLog.debug(pageName, "saveFaceData: currentFaceAvatarUrl is empty.")
            onSaveResult?.invoke(false)
            return
        }

        try {
            val nickname = nicknameEdit?.text?.toString() ?: ""
            val avatarUrl: String = currentFaceAvatarUrl
            val role = roleEdit?.text?.toString() ?: ""
            // 检查是否重名
            // faceNickname : 原名， nickname : 修改后的名字
            if (faceNickname != nickname && FaceRepository.Companion.getInstance().getFaceByName(nickname) != null) {
                val resources = AppContext.getApplication2().resources
                val msg = resources.getString(R.string.face_record_error_face_same_name)
                AnalyzerLogger.log(msg, 0, 10)
                return
            }

            if (pageMode == 0) {
                // Create mode also needs the opened avatar, not just the current one.
                if (TextUtils.isEmpty(faceAvatarUrl)) {
                    VisionLog.debug(pageName, "saveFaceData: faceAvatarUrl is empty.")
                    onSaveResult?.invoke(false)
                    return
                }
                // 创建人脸到数据库
                FaceNativeHelper.addFaceToDatabase(FaceEntry(nickname = nickname, faceImagePath = avatarUrl, roleName = role))
                if (shouldReportEvent) {
                    IdGenerator.reportEvent("A678|10113", VoiceSettingEvent("1", 4))
                }

                // Opened with pageFrom 1, a new face also starts NameSaveCoroutine for the avatar
                // on the IO dispatcher.
                if (pageFrom == 1) {
                    launch(Dispatchers.IO, block = NameSaveCoroutine(avatarUrl, null) as suspend CoroutineScope.() -> Unit)
                }
            } else {
                // With no id passed (faceId -1) this branch writes nothing, and the method still
                // goes on to onSaveResult(true).
                if (faceId >= 0) {
                    FaceNativeHelper.updateFaceInDatabase(FaceEntry(id = faceId, nickname = nickname, faceImagePath = avatarUrl, roleName = role))

                    // Syncs only an avatar marked not uploaded, as pickPhotoLauncher does for a
                    // new photo, and only when it differs from the opened one.
                    if (avatarUploaded == false && currentFaceAvatarUrl != faceAvatarUrl) {
                        launch(Dispatchers.IO, block = NameSyncCoroutine(avatarUrl, null) as suspend CoroutineScope.() -> Unit)
                    }
                    if (shouldReportEvent) {
                        reportEditEvent(nickname, role, "1")
                    }
                }
            }
            onSaveResult?.invoke(true)
        } catch (e: Exception) {
            VisionLog.errorWithThrowable(pageName, "saveFaceData: error", e)
            onSaveResult?.invoke(false)
        }
    }

    /**
     * Stops everything transient: search and background jobs, the analyzer's last message, any
     * toast, speech and the shared dialog. It runs on back, on pause and before opening the photo
     * or album page.
     */
    fun cleanUp() {
        searchJob?.cancel()
        backgroundJob?.cancel()
        AnalyzerLogger.lastMessage = ""
        FeedbackUtils.dismissToast()
        TtsSpeaker.reset()
        val temp = dialog
        if (temp != null && temp.isShowing) {
            try {
                temp.dismiss()
            } catch (e: Exception) {
                // A failing dismiss is logged rather than thrown.
                VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e)
            }
        }
    }

    // 已有联系人权限时加载联系人
    fun requestContactsPermission() {
        // Loads contacts only when READ_CONTACTS is already granted; it never asks for the
        // permission and does nothing without it.
        if (ContextCompat.checkSelfPermission(AppContext.getApplication2(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
            launch { contactLoader(false) }
    }

    companion object {
        const val DEFAULT_CODE = 0

        /** The contacts permission step as Java callers name it (PermissionResultHandler). */
        @JvmStatic
        fun requestContactsPermission(activity: FaceEditActivity) = activity.requestContactsPermission()

        /**
         * Builds info from whichever of nickname and role is non-empty, joined by a space when
         * both are: ("Tom", "Father") gives "Tom Father", (null, "Father") gives "Father", and
         * both empty give "". operate "1" comes from an edit save and "2" from picking a
         * suggestion. Reporting then follows the same registry steps as the edit-mode open event.
         */
        @JvmStatic
        fun reportEditEvent(nickName: String?, role: String?, operate: String) {
            val info = StringBuilder()
            if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(role)) {
                info.append(nickName).append(" ").append(role)
            } else if (!TextUtils.isEmpty(nickName)) {
                info.append(nickName)
            } else if (!TextUtils.isEmpty(role)) {
                info.append(role)
            }
            VisionLog.debug("FaceEditActivity", "info:$info")

            val infoStr = info.toString()
            val event = ButtonSaveEvent(0, operate, infoStr)
            if (EventHandlerRegistry.instance == null) {
                EventHandlerRegistry.instance = EventHandlerRegistry()
            }
            EventHandlerRegistry.instance?.let { registry ->
                val handler = registry.getHandler("A678|10115")
                val stats = handler as? StatsRecord ?: return@let
                val currentTime = System.currentTimeMillis()
                val interval = currentTime - registry.lastUploadTime
                stats.params.clear()
                event.invoke(stats)
                registry.lastUploadTime = currentTime
                BuriedPointBase.reportSingleDelayEvent(stats, "A678|10115", currentTime, interval)
            }

        }
    }
}
