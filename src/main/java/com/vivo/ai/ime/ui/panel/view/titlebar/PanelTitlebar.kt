/*
 * Holds the views of a panel title bar and styles, sizes and toggles them. The context and view
 * fields are assigned outside this class. refresh skins the background, title and bottom line. It
 * then rebuilds the per-button icon holders in buttonConfigs, binds each icon/layout pair to its
 * holder, and installs one shared accessibility delegate on the seven button layouts.
 * applyLayoutSizes sets padding, button and icon sizes, margins and title text size from
 * ConfigManager's current config. ConfigChangeListener reruns those two steps on config changes
 * only while active is true, and the setters toggle visibility, enabled state and alpha or store
 * click listeners.
 */
package com.vivo.ai.ime.ui.panel.view.titlebar

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.core.module.api.R as ApiR
import imelib.common.view.accessibility.attachToView
import imelib.core.base.app.module.api.accessibility.ActionFactory
import imelib.core.base.app.module.api.config.manager.ConfigManager
import imelib.core.base.app.module.api.config.manager.ConfigObserver
import imelib.core.base.app.module.api.config.manager.DimenUtils
import imelib.core.base.app.module.api.config.manager.ScreenConfig
import imelib.core.base.app.module.api.config.manager.SkinBinder
import imelib.core.base.app.module.api.config.model.KeyboardConfig
import imelib.core.base.app.module.api.input.InputManager2
import imelib.core.base.app.module.api.skin.SkinManager
import imelib.core.base.app.module.api.skin.button.DrawableHolder
import imelib.core.base.app.module.api.util.language.LanguageUtils
import imelib.core.base.app.ui.accessibility.AccessibilityDescriptions
import imelib.core.base.app.ui.panel.view.titlebar.TitlebarClickListener
import imelib.core.base.app.ui.panel.view.titlebar.TitlebarTouchListener
import imelib.core.base.app.views.setEndMargin
import imelib.core.base.app.views.setEndPadding
import imelib.core.base.app.views.setStartMargin
import imelib.core.base.app.views.setStartPadding
import imelib.core.base.app.views.setTopMargin
import imelib.core.base.app.views.setViewHeight
import imelib.core.base.app.views.setViewWidth
import imelib.shared.support.helper.SkinBuilder

class PanelTitlebar {

    companion object {
        /**
         * Shared instance created when the companion is first touched; the public constructor
         * still allows other instances.
         */
        val INSTANCE = PanelTitlebar()
        /**
         * Declared as a nullable PanelTitlebar and always null.
         */
        val EMPTY: PanelTitlebar? = null
    }

    // 按钮图标配置, 以序号为键
    val buttonConfigs = mutableMapOf<Int, DrawableHolder>()
    /**
     * An inner-class observer, so it reads this instance's active flag and calls its refresh and
     * applyLayoutSizes.
     */
    val configListener: ConfigObserver = ConfigChangeListener()
    val clickHandler: View.OnClickListener = TitlebarClickListener(this)  // 按钮点击处理
    val touchListener: View.OnTouchListener = TitlebarTouchListener(this) // 按钮触摸处理
    var context: Context? = null
    /**
     * Gate for refresh and config-change handling: while false, both return without touching any
     * view.
     */
    var active = false  // 是否激活
    var background: View? = null  // 板条背景
    var contentLayout: View? = null  // 板条内容容器
    var backLayout: View? = null  // 返回图标容器
    var backIcon: ImageView? = null  // 返回按钮
    var manageLayout: View? = null  // 管理图标容器
    var manageIcon: ImageView? = null  // 管理按钮
    var deleteLayout: View? = null  // 删除图标容器
    var deleteIcon: ImageView? = null  // 删除按钮
    var settingLayout: View? = null  // 设置图标容器
    var settingIcon: ImageView? = null  // 设置按钮
    /**
     * Marker beside the setting button; setSettingVisible drives its visibility and
     * applyLayoutSizes gives it its own red-tips size.
     */
    var redTipsIcon: ImageView? = null
    var addLayout: View? = null  // 增加图标容器
    var addIcon: ImageView? = null  // 增加按钮
    var editLayout: View? = null  // 编辑图标容器
    var editIcon: ImageView? = null  // 编辑按钮
    var splitLayout: View? = null  // 分词图标容器
    var splitIcon: ImageView? = null  // 分词按钮
    var contentContainer: RelativeLayout? = null  // 板条子视图容器
    var titleText: TextView? = null  // 板条标题
    var bottomLine: View? = null  // 板条底线
    @JvmField
    var backClickListener: View.OnClickListener? = null  // 点返回监听
    @JvmField
    var deleteClickListener: View.OnClickListener? = null  // 点删除监听
    @JvmField
    var manageListener: View.OnClickListener? = null  // 点管理监听
    @JvmField
    var settingClickListener: View.OnClickListener? = null  // 点设置监听
    @JvmField
    var addListener: View.OnClickListener? = null  // 点添加监听
    @JvmField
    var editListener: View.OnClickListener? = null  // 点编辑监听
    @JvmField
    var splitAndChoiceListener: View.OnClickListener? = null  // 点分词监听


    /** 配置变更回调 */
    inner class ConfigChangeListener : ConfigObserver {
        /**
         * Ignores every change while the title bar is inactive; the two flag groups below are
         * independent, so one call can both resize and restyle.
         */
        override fun onConfigChanged(config: KeyboardConfig) {
            if (!active) {
                return
            }
            if (config.flags.sizeChanged || config.flags.floatChanged) {
                // A size or float change reapplies sizes only when the new layout has a float bar;
                // otherwise dimensions are left as they were.
                if (config.layout.hasFloatBar) {
                    applyLayoutSizes()
                }
            }
            if ((config.flags.skinChanged) || (config.flags.layoutChanged)) {
                // A skin or layout change restyles everything unless InputManager2 reports present
                // type 43.
                if (InputManager2.instance.currentPresentType != 43) {
                    refresh()
                }
            }
        }
    }


    // 刷新样式
    fun refresh() {
        // All later steps need a context and the background view, and restyling is skipped while
        // inactive. The button views below are dereferenced with !!, so they must also be set by
        // the time this check passes.
        if (context == null || background == null || !active) {
            return
        }
        // 背景
        val key = if (ConfigManager.instance.config.isFloating()) "Title_Bar_Float_Bg" else "Title_Bar_Bg"
        SkinBuilder.obtain(context, SkinManager.instance!!, context, key).applyTo(background)
        // 标题
        SkinBuilder.obtain(context, SkinManager.instance!!, context, "Title_Bar_Title").applyTo(titleText)
        // 底线
        SkinBuilder.obtain(context, SkinManager.instance!!, context, "Title_Bar_Bottom_Line").applyTo(bottomLine)
        // 按钮图标
        buttonConfigs.clear()
        val resources = context!!.resources
        // Holders are rebuilt on every refresh so drawables and descriptions follow the current
        // resources. Keys are fixed slots: 0 back, 1 delete, 2 setting, 3 split, 4 manage, 5 add,
        // 6 edit, matching the SkinBinder calls at the end. In each holder the pressed drawable
        // doubles as the active icon, and each holder gets its own skin tag.
        buttonConfigs[0] = DrawableHolder().apply {
            description = resources.getString(R.string.desc_panel_back)
            normalIcon = resources.getDrawable(R.drawable.ic_titlebar_back_normal, null)
            pressIcon = resources.getDrawable(R.drawable.ic_titlebar_back_press, null)
            activeIcon = resources.getDrawable(R.drawable.ic_titlebar_back_press, null)
        }.apply { setSkinTag("Title_Bar_Back") }
        buttonConfigs[1] = DrawableHolder().apply {
            description = resources.getString(R.string.desc_panel_clip_delete)
            normalIcon = resources.getDrawable(R.drawable.ic_titlebar_delete_normal, null)
            pressIcon = resources.getDrawable(R.drawable.ic_titlebar_delete_press, null)
            activeIcon = resources.getDrawable(R.drawable.ic_titlebar_delete_press, null)
        }.apply { setSkinTag("Title_Bar_Delete") }
        buttonConfigs[4] = DrawableHolder().apply {
            description = resources.getString(R.string.desc_list_manage)
            normalIcon = resources.getDrawable(R.drawable.ic_titlebar_manage_normal, null)
            pressIcon = resources.getDrawable(R.drawable.ic_titlebar_manage_press, null)
            activeIcon = resources.getDrawable(R.drawable.ic_titlebar_manage_press, null)
        }.apply { setSkinTag("Title_Bar_Manage") }
        buttonConfigs[5] = DrawableHolder().apply {
            description = resources.getString(R.string.desc_add)
            normalIcon = resources.getDrawable(R.drawable.ic_titlebar_add_normal, null)
            pressIcon = resources.getDrawable(R.drawable.ic_titlebar_add_press, null)
            activeIcon = resources.getDrawable(R.drawable.ic_titlebar_add_press, null)
        }.apply { setSkinTag("Title_Bar_Add") }
        buttonConfigs[6] = DrawableHolder().apply {
            description = resources.getString(R.string.desc_edit)
            normalIcon = resources.getDrawable(R.drawable.ic_quick_phrases_edit_normal, null)
            pressIcon = resources.getDrawable(R.drawable.ic_quick_phrases_edit_press, null)
            activeIcon = resources.getDrawable(R.drawable.ic_quick_phrases_edit_press, null)
        }.apply { setSkinTag("Title_Bar_Edit") }
        buttonConfigs[3] = DrawableHolder().apply {
            description = resources.getString(R.string.split_word_choice)
            normalIcon =
                resources.getDrawable(R.drawable.ic_titlebar_split_and_choice_bar_normal, null)
            pressIcon =
                resources.getDrawable(R.drawable.ic_titlebar_split_and_choice_bar_pressed, null)
            activeIcon =
                resources.getDrawable(R.drawable.ic_titlebar_split_and_choice_bar_pressed, null)
        }.apply { setSkinTag("Title_Bar_Split") }
        buttonConfigs[2] = DrawableHolder().apply {
            description = resources.getString(R.string.desc_voice_setting)
            normalIcon = resources.getDrawable(R.drawable.ic_titlebar_setting_normal, null)
            pressIcon = resources.getDrawable(R.drawable.ic_titlebar_setting_press, null)
            activeIcon = resources.getDrawable(R.drawable.ic_titlebar_setting_press, null)
        }.apply { setSkinTag("Title_Bar_Setting") }
        // 无障碍
        val delegate: AccessibilityDelegateCompat = object : AccessibilityDelegateCompat() {

            // One delegate serves all seven layouts, so behaviour is chosen by host id. Every
            // layout is reported as a Button. The back layout gets a click action labelled with
            // its description plus AccessibilityDescriptions.describe.
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = Button::class.java.name
                if (host.id == R.id.title_back_layout) {
                    val contentDescription = context?.getString(R.string.desc_panel_back)
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfo.ACTION_CLICK,
                            contentDescription + AccessibilityDescriptions.describe(context!!)
                        )
                    )
                }
                if (host.id == R.id.title_delete_layout) {
                    // The delete layout is reported disabled with no click action whenever its
                    // alpha is not exactly 1; for example setDeleteAlpha(false) sets alpha 0.3, so
                    // the node turns disabled although the view's isEnabled is unchanged.
                    if (deleteLayout?.alpha != 1.0f){
                        info.isEnabled = false
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                    }
                }
            }
        }
        // The delegate goes on the layout containers, whose ids it checks, and each container must
        // be non-null here.
        ViewCompat.setAccessibilityDelegate(backLayout!!, delegate)
        ViewCompat.setAccessibilityDelegate(deleteLayout!!, delegate)
        ViewCompat.setAccessibilityDelegate(manageLayout!!, delegate)
        ViewCompat.setAccessibilityDelegate(settingLayout!!, delegate)
        ViewCompat.setAccessibilityDelegate(addLayout!!, delegate)
        ViewCompat.setAccessibilityDelegate(editLayout!!, delegate)
        ViewCompat.setAccessibilityDelegate(splitLayout!!, delegate)

        // 样式
        SkinBinder.bind(backIcon!!, backLayout!!, buttonConfigs[0])
        // Each icon is paired with its container and the holder from its slot; setting uses slot 2
        // and manage slot 4, so slots do not follow the call order.
        SkinBinder.bind(deleteIcon!!, deleteLayout!!, buttonConfigs[1])
        SkinBinder.bind(manageIcon!!, manageLayout!!, buttonConfigs[4])
        SkinBinder.bind(settingIcon!!, settingLayout!!, buttonConfigs[2])
        SkinBinder.bind(addIcon!!, addLayout!!, buttonConfigs[5])
        SkinBinder.bind(editIcon!!, editLayout!!, buttonConfigs[6])
        SkinBinder.bind(splitIcon!!, splitLayout!!, buttonConfigs[3])
    }


    /** 编辑按钮是否可用 */
    fun setEditEnabled(enable: Boolean) {
        editLayout?.isEnabled = enable
        // Disabled buttons are dimmed to 30% alpha as well as disabled; the accessibility delegate
        // does not check the edit layout's alpha.
        editLayout?.alpha = if (enable) 1f else 0.3f
    }

    fun setEditVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden button frees its space in the layout.
        editLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /** 返回按钮是否可用 */
    fun setBackEnabled(enabled: Boolean) {
        backLayout?.isEnabled = enabled
        backLayout?.alpha = if (enabled) 1f else 0.3f
    }

    /** 返回按钮是否可见 */
    fun setBackVisible(isVisible: Boolean) {
        backLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /** 板条底线 */
    fun setBottomLineVisible(isVisible: Boolean) {
        bottomLine?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**  Container子视图 */
    fun setContentView(contentView: View?) {
        // A null view clears the container. Otherwise the container is emptied and the view added
        // only if it is not already a child of it, so passing the current child again does
        // nothing. A view still attached to another parent would make addView throw.
        contentContainer?.apply {
            if (contentView == null) {
                removeAllViews()
            } else {
                if (contentView.parent != contentContainer) {
                    contentContainer?.removeAllViews()
                    contentContainer?.addView(contentView)
                }
            }
        }
    }

    /** 内容视图*/
    fun setContainerVisible(visible: Boolean) {
        // INVISIBLE keeps the container's space, unlike the GONE used by the button setters.
        contentContainer?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /** 删除按钮是否可用 */
    fun setDeleteAlpha(enabled: Boolean) {
        // Only alpha changes, not isEnabled, so the delete layout still takes clicks; the delegate
        // in refresh reads this alpha to report the button disabled to accessibility services.
        deleteLayout?.alpha = if (enabled) 1f else 0.3f
    }

    /** 删除按钮是否可见 */
    fun setDeleteVisible(isVisible: Boolean) {
        deleteLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /** 分词按钮是否可见 */
    fun setSplitVisible(isVisible: Boolean) {
        splitLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setAddDescription(desc: String, modify: String) {
        addLayout?.let { it.contentDescription = desc }
        addIcon?.let { it.contentDescription = desc }

        // Needs ActionFactory.instance and addLayout to be non-null; the action is built from the
        // description and the modify text and attached to the add layout.
        val clickAction = ActionFactory.instance!!.createBuilder().build(desc, modify)
        clickAction.attachToView(addLayout!!)
    }

    fun setAddEnabled(enable: Boolean) {
        addLayout?.let { it.isEnabled = enable }
        // Same dimming rule as the other buttons: 1 when enabled, 0.3 when disabled.
        addLayout?.let { it.alpha = if (enable) 1f else 0.3f }
    }

    fun setAddVisible(isVisible: Boolean) {
        addLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setSettingVisible(isVisible: Boolean) {
        settingLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
        // The red tips marker ignores isVisible and depends only on
        // LanguageUtils.isSpecialLanguage, so it can show while the setting button is gone.
        redTipsIcon?.visibility =
            if (LanguageUtils.isSpecialLanguage()) View.VISIBLE else View.GONE
    }

    fun setManageVisible(isVisible: Boolean) {
        manageLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setTitle(titleString: String) {
        titleText?.text = titleString
        // Every title change is also announced to accessibility services through
        // setTitleDescription.
        setTitleDescription(titleString)
    }

    fun setTitleDescription(des: String) {
        titleText?.let { it.contentDescription = des }
        titleText?.announceForAccessibility(des)
    }

    fun setTitleVisible(isVisible: Boolean) {
        titleText?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }


    // 设置监听器
    fun setEditListener(listener: View.OnClickListener) {
        // Non-null counterparts of the public listener fields; each setter only stores the
        // listener.
        editListener = listener
    }

    fun setBackClickListener(listener: View.OnClickListener) {
        backClickListener = listener
    }

    fun setDeleteClickListener(listener: View.OnClickListener) {
        deleteClickListener = listener
    }

    fun setSplitAndChoiceListener(listener: View.OnClickListener) {
        splitAndChoiceListener = listener
    }

    fun setAddListener(listener: View.OnClickListener) {
        addListener = listener
    }

    fun setSettingClickListener(listener: View.OnClickListener) {
        settingClickListener = listener
    }

    fun setManageListener(listener: View.OnClickListener) {
        manageListener = listener
    }


    /** 调整板条尺寸与间距 */
    fun applyLayoutSizes() {
        // Reads the live config on each call. Insets widen the padding: with startPadding 12 and a
        // start inset of 30, the content layout gets 42. The padding and size extensions are
        // called on nullable fields without ?., so they take nullable receivers.
        val config = ConfigManager.instance.config
        val size = config.size
        var startPadding = size.startPadding
        if (config.layout.hasStartInset) {
            startPadding += ScreenConfig.startInset
        }
        var endPadding = size.endPadding
        if (config.layout.hasEndInset) {
            endPadding += ScreenConfig.endInset
        }
        contentLayout.setStartPadding(startPadding)
        contentLayout.setEndPadding(endPadding)

        // All seven button containers share one square side, and every icon except the red tips
        // shares one square size; DimenUtils picks one value from each pair.
        val panelSideSize = DimenUtils.scaleSize(40, 36)
        val panelButtonSize = DimenUtils.scaleResSize(
            ApiR.dimen.common_icon_size,
            ApiR.dimen.common_float_icon_size
        )
        val redTipsIconSizeStandard = DimenUtils.scaleResSize(
            ApiR.dimen.redtips_icon_size,
            ApiR.dimen.redtips_float_icon_size
        )

        backLayout.setViewWidth(panelSideSize)
        backLayout.setViewHeight(panelSideSize)
        deleteLayout.setViewWidth(panelSideSize)
        deleteLayout.setViewHeight(panelSideSize)
        settingLayout.setViewWidth(panelSideSize)
        settingLayout.setViewHeight(panelSideSize)
        addLayout.setViewWidth(panelSideSize)
        addLayout.setViewHeight(panelSideSize)
        editLayout.setViewWidth(panelSideSize)
        editLayout.setViewHeight(panelSideSize)
        splitLayout.setViewWidth(panelSideSize)
        splitLayout.setViewHeight(panelSideSize)
        manageLayout.setViewWidth(panelSideSize)
        manageLayout.setViewHeight(panelSideSize)

        backIcon.setViewWidth(panelButtonSize)
        backIcon.setViewHeight(panelButtonSize)
        deleteIcon.setViewWidth(panelButtonSize)
        deleteIcon.setViewHeight(panelButtonSize)
        addIcon.setViewWidth(panelButtonSize)
        addIcon.setViewHeight(panelButtonSize)
        editIcon.setViewWidth(panelButtonSize)
        editIcon.setViewHeight(panelButtonSize)
        splitIcon.setViewWidth(panelButtonSize)
        splitIcon.setViewHeight(panelButtonSize)
        settingIcon.setViewWidth(panelButtonSize)
        settingIcon.setViewHeight(panelButtonSize)
        redTipsIcon.setViewWidth(redTipsIconSizeStandard)
        redTipsIcon.setViewHeight(redTipsIconSizeStandard)
        manageIcon.setViewWidth(panelButtonSize)
        manageIcon.setViewHeight(panelButtonSize)

        // The back layout gets both a start and an end margin; the other containers get only an
        // end margin.
        val org = DimenUtils.scaleSpacing(8, 4)
        backLayout.setStartMargin(org)
        deleteLayout.setEndMargin(org)
        settingLayout.setEndMargin(org)
        addLayout.setEndMargin(org)
        editLayout.setEndMargin(org)
        splitLayout.setEndMargin(org)
        redTipsIcon.setEndMargin(org)
        backLayout.setEndMargin(org)

        val redHeight = DimenUtils.scaleSpacing(6, 3)
        // This replaces the org end margin set on redTipsIcon just above, so its end margin ends
        // as redHeight while its top margin is org.
        redTipsIcon.setEndMargin(redHeight)
        redTipsIcon.setTopMargin(org)

        val titleSize = DimenUtils.scaleSize(
            15,
            13
        )
        // Applied in raw pixels because titleSize is already a scaled value.
        titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())
    }


}
