/*
 * Attaches accessibility behavior to Android views through static helpers. Most of them install a
 * delegate on a view, either through AccessibilityHelper.setDelegate or by assigning
 * accessibilityDelegate directly, so the last helper called on a view decides what the screen
 * reader gets. The switch helpers chain together: updateSwitchAccessibility and
 * announceSwitchState both end in setSwitchAccessibility, and announceSwitchState then speaks an
 * open or closed string from the application resources. isTalkBackEnabled reads system
 * accessibility settings on every access and caches nothing. A helper given a null view either
 * does nothing or returns false.
 */
package app.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import app.switchview.ToggleSwitch
import app.tabs.TabAccessibilityDelegate
import app.view.AccessibilityHelper
import app.ui.accessibility.AccessibilityAction
import com.torviria.widget.toolbar.SilentRoleDelegate
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.theme.OSUtils
import com.vivo.evmevik.common.widget.ListContent
import kotlin.jvm.internal.Ref
import app.base.AppContextHolder
import app.lazy.SynchronizedLazy

object AccessibilityUtils {
    /**
     * The set is created on the first read of value and then shared by all callers. HashSet is not
     * synchronized, so callers that write to it concurrently must lock it themselves.
     */
    @JvmField
    val lazyAccessibilityNames: Lazy<HashSet<String>> = lazy { HashSet<String>() }


    private val lazyExtraNames: Lazy<HashSet<String>> = lazy { HashSet<String>() }

    @JvmStatic
    fun setAccessibilityHint(
        uiElement: View?,
        hint: String?,
        actionStart: String?
    ) {
        // The holder stays empty (element null) when hint is null, but it is still handed to the
        // delegate. As a result setClassName installs no action, while setClickActionLabel gets
        // one labelled with its text.
        val action = Ref.ObjectRef<AccessibilityAction?>()
        // Check if the hint text is provided
        if (hint != null) {
            // Create an action for the accessibility feature
            action.element = AccessibilityAction(16, hint)
        }

        // Apply the accessibility hint and action to the UI Element
        if (uiElement != null) {
            // actionStart is passed first with the constant 1, whereas setAccessibilityLabel
            // passes 0 and no action holder.
            AccessibilityHelper.setDelegate(uiElement, ContentDescriptionDelegate(actionStart, 1, action))
        }
    }

    /**
     * The object's lazily built set of names, read (and not used further) by a Java caller before
     * it calls a member.
     */
    private val namesValue: SynchronizedLazy = SynchronizedLazy { HashSet<String>() }

    /**
     * Refers to the same SynchronizedLazy object as namesValue, so both names read one shared set.
     */
    @JvmField
    val lazyState: SynchronizedLazy = namesValue

    /** Announces the view under the given class name (for example a button or a text view). */
    @JvmStatic
    fun setClassName(view: View?, className: String?) = setAccessibilityHint(view, null, className)

    /** Names the view's click action for the screen reader ("double-tap to LABEL"). */
    @JvmStatic
    fun setClickActionLabel(view: View?, label: String?) = setAccessibilityHint(view, label, null)

    /**
     * 设置无障碍说明
     *
     * @param view   对象
     * @param text   无障碍说明文本
     * @param record 选项
     */
    @JvmStatic
    fun setAccessibilityDescription(view: View?, text: String, record: String?) {
        if (view != null) {
            val delegate = TabAccessibilityDelegate(text, record)
            // Assigning accessibilityDelegate directly replaces whatever delegate an earlier
            // helper in this object installed on the view.
            view.accessibilityDelegate = delegate
        }
    }

    /**
     * 是否获得无障碍焦点
     */
    @JvmStatic
    fun isAccessibilityFocused(view: View?): Boolean {
        // A null view counts as not focused, which lets sendFocusEvent call this before its own
        // null check.
        return view?.isAccessibilityFocused ?: false
    }

    /**
     * 设置遍历顺序
     * 第一个item不设置after
     * 最后一个item不设置before
     */
    @JvmStatic
    fun setAccessibilityTraversalOrder(header: Activity, boxes: ArrayList<Int>) {
        // With zero or one id every view is left untouched, because an ordering needs at least one
        // neighbour.
        val size = boxes.size
        if (size != 0) {
            if (size == 1) {
                return
            }
            // Each view is linked to its neighbours by id: for [a, b, c], a is set before b, b is
            // set after a and before c, and c is set after b. Ids with no matching view in the
            // activity are skipped by the safe calls, but their neighbours still point at them.
            boxes.forEachIndexed { indx, next ->
                val index2 = indx + 1
                val view = header.findViewById<View?>(next)
                // An index2 past the end marks the last item, which only gets an "after" link.
                // This test runs before the indx == 0 test, which works because size is at least 2
                // here.
                if (index2 >= size) {
                    val viewId = boxes[indx - 1]
                    view?.setAccessibilityTraversalAfter(viewId)
                } else if (indx == 0) {
                    val viewId = boxes[1]
                    view?.setAccessibilityTraversalBefore(viewId)
                } else {
                    val viewId = boxes[indx - 1]
                    view?.setAccessibilityTraversalAfter(viewId)
                    val viewId2 = boxes[index2]
                    view?.setAccessibilityTraversalBefore(viewId2)
                }
            }
        }
    }

    /**
     * 是否开启了TalkBack
     */
    @JvmStatic
    val isTalkBackEnabled: Boolean
        get() {
            // When OSUtils.isVivo() is false, touch exploration being on is taken to mean the
            // screen reader is on.
            if (!OSUtils.isVivo()) {
                val am = AppContextHolder.getApplication()
                    .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                return am.isTouchExplorationEnabled
            } else {
                //未开启vivo无障碍功能时，直接返回false
                val mAccessibilityManager = AppContextHolder.getApplication().contentResolver
                val enabled: Int =
                    Settings.Secure.getInt(mAccessibilityManager, Settings.Secure.ACCESSIBILITY_ENABLED, 0)
                // Both conditions must hold: the global accessibility setting equals 1 (a missing
                // setting reads as 0), and the TalkBack service component appears in the enabled
                // list.
                val isVivoOpened = enabled == 1

                //查询当前开启了哪些无障碍功能
                val strList = HashSet<ComponentName?>()
                val services = Settings.Secure.getString(
                    AppContextHolder.getApplication().contentResolver,
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
                )
                if (services != null) {
                    // The setting is one colon-separated string of flattened component names; for
                    // example "pkg.a/.SvcA:pkg.b/.SvcB" gives two entries. Entries that fail to
                    // unflatten come back null and are dropped.
                    val simpleColonSplitter = TextUtils.SimpleStringSplitter(':')
                    simpleColonSplitter.setString(services)
                    while (simpleColonSplitter.hasNext()) {
                        val name = ComponentName.unflattenFromString(simpleColonSplitter.next())
                        if (name != null) {
                            strList.add(name)
                        }
                    }
                }

                // Compared as a ComponentName, so both the package and the class name must match
                // exactly.
                val isTalkback = strList.contains(
                    ComponentName(
                        "com.google.android.marvin.talkback",
                        "com.google.android.marvin.talkback.TalkBackService"
                    )
                )

                return isVivoOpened && isTalkback
            }
        }

    /**
     * 设置无障碍语音播报
     *
     * @param view
     * @param textRId
     */
    @JvmStatic
    fun setAccessibilityLabel(view: ViewGroup?, textRId: String?) {
        if (view != null) {
            // Uses the constant 0 and no action holder, unlike setAccessibilityHint.
            val delegate = ContentDescriptionDelegate(textRId, 0, null)
            AccessibilityHelper.setDelegate(view, delegate)
        }
    }

    @JvmStatic
    fun setAccessibilityNoneDelegate(view: View?) {
        if (view != null) {
            // Overwrites any delegate set earlier on this view by the other helpers here.
            view.accessibilityDelegate = SilentRoleDelegate(1)
        }
    }

    /**
     * 设置Accessibility无障碍标签属性
     */
    @JvmStatic
    fun setGroupAccessibilityText(data: ViewGroup?, description: String?) {
        if (data != null) {
            // The click action's label becomes description; a null group leaves everything
            // unchanged.
            AccessibilityHelper.replaceAction(
                data,
                AccessibilityAction.clickAction,
                description,
                ClickActionListener(true)
            )
        }
    }

    /**
     * 未获得无障碍焦点时发送悬停进入事件
     */
    @JvmStatic
    fun sendFocusEvent(view: View?) {
        // The hover-enter event is sent only while the view lacks accessibility focus, so repeated
        // calls on a focused view emit nothing.
        if (!isAccessibilityFocused(view)) {
            if (view != null)
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
        }
    }

    /**
     * 播报开关状态
     */
    @JvmStatic
    fun announceSwitchState(mLcSwitchSay: ListContent?, checked: Boolean, description: String) {
        if (mLcSwitchSay != null) {
            // The delegate is updated before the announcement, so the state the view reports
            // matches the open or closed text that is spoken.
            setSwitchAccessibility(mLcSwitchSay, description, checked)
            if (checked) {
                val rId = AppContextHolder.getApplication().resources.getString(R.string.cm_tts_switch_open)
                mLcSwitchSay.announceForAccessibility(rId)
            } else {
                val rId =
                    AppContextHolder.getApplication().resources.getString(R.string.cm_tts_switch_close)
                mLcSwitchSay.announceForAccessibility(rId)
            }
        }
    }

    /**
     * 设置Switch无障碍属性
     *
     * @param view
     * @param description
     * @param isSelected
     */
    @JvmStatic
    fun setSwitchAccessibility(view: View?, description: String?, isSelected: Boolean) {
        if (view != null) {
            AccessibilityHelper.setDelegate(view, CheckableDelegate(0, description, isSelected))
        }
    }

    /**
     * 更新switch控件的无障碍属性
     *
     * @param switchView
     */
    @JvmStatic
    fun updateSwitchAccessibility(switchView: ListContent?, description: String, isSwitchOpen: Boolean?) {
        // The inner view may not be a ToggleSwitch. In that case nothing is hidden, and the
        // fallback state below reads as false.
        val view = switchView?.switchView
        val toggle = if (view is ToggleSwitch) view else null
        // Hides the inner toggle and its children from accessibility, so only the row's delegate
        // describes the switch.
        toggle?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
        if (isSwitchOpen != null) {
            // The delegate goes on the whole ListContent row, not on the inner toggle. An explicit
            // isSwitchOpen takes priority over the toggle's own checked state.
            setSwitchAccessibility(switchView, description, isSwitchOpen)
        } else {
            // With no explicit state, a missing or non-ToggleSwitch inner view is reported as off.
            val isOpen = toggle != null && toggle.isCheckedState()
            setSwitchAccessibility(switchView, description, isOpen)
        }
    }
}
