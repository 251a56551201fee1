/*
 * Builds the quick-start settings screen with two switch rows, one stored under MMKV key
 * "key_volume_down" and one under "key_volume_up". onCreate picks a layout by ROM version, binds
 * the views, styles the toolbar, restores each switch from MMKV and then wires the checked-change
 * and row-click listeners. setVolumeUpEnabled and setVolumeDownEnabled write the key back, refresh
 * the row's spoken description, announce the new state and report an event. The two static helpers
 * hold the accessibility handling shared by first setup and later changes.
 */
package com.vivo.evmevik.settings.ui;

import core.CommonAppCompanion;
import androidx.core.view.ViewCompat;

import app.switchview.ToggleSwitch;

import settingsui.QuickStartSwitchListener;
import settingsui.QuickStartToggleListener;

import app.util.AccessibilityUtils;
import app.util.CommonUtils;
import app.util.InsetsAndResultAdapter;
import app.util.ScreenUtils;
import app.util.SystemUtils;

import app.event.IdGenerator;
import app.event.PageButtonEvent;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;

import androidx.activity.b_2;
import androidx.appcompat.widget.StringFormatter;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.widget.ListContent;
import com.vivo.evmevik.settings.R;

import app.evmevik.EvmeVikHelper;
import findgoods.adapter.ItemClickListener;
import app.ui.AppContext;
import app.ui.BaseActivity;

@Route(path = "/module_settings/quick_start_config_activity")
public final class QuickStartSettingActivity extends BaseActivity {
    public ListContent volumeUpItem;
    public ListContent volumeDownItem;
    public ConstraintLayout contentParent;
    public ScrollView scrollView;
    public VToolbar toolbar;
    public VGridLinearLayout gridContentParent;
    public int state;

    public static final int defaultValue = 0;

    /**
     * Sets a row's spoken description at creation time from the switch's current checked state, or
     * from false when the row has no ToggleSwitch; a null row is ignored.
     */
    public static void initSwitchItem(ListContent lc, String description) {
        if (lc != null) {
            ToggleSwitch toggleSwitch = null;
            View switchView = lc.getSwitchView();
            if (switchView instanceof ToggleSwitch) {
                toggleSwitch = (ToggleSwitch) switchView;
            }
            // The row itself announces the switch state, so the switch is hidden from accessibility
            if (toggleSwitch != null) {
                // Neither the switch nor anything inside it is reached by a screen reader.
                toggleSwitch.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
            AccessibilityUtils.setSwitchAccessibility(lc, description, toggleSwitch != null ? toggleSwitch.isCheckedState() : false);
        }
    }

    /**
     * Used after a toggle: unlike initSwitchItem it takes the state from the caller and also
     * speaks an open or close phrase. For example, checked true updates the description, announces
     * cm_tts_switch_open and returns before the close branch.
     */
    public static void setSwitchItemState(ListContent item, String description, boolean checked) {
        if (item != null) {
            AccessibilityUtils.setSwitchAccessibility(item, description, checked);
            if (checked) {
                int i = com.vivo.evmevik.common.R.string.cm_tts_switch_open;
                String string = AppContext.getApplication2().getResources().getString(i);
                item.announceForAccessibility(string);
                return;
            }
            int i2 = com.vivo.evmevik.common.R.string.cm_tts_switch_close;
            String string2 = AppContext.getApplication2().getResources().getString(i2);
            item.announceForAccessibility(string2);
        }
    }

    @Override
    public final String getLogTag() {
        return "QuickStartSettingActivity";
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Status bar styling is applied before super.onCreate and before any content view is set;
        // keep that order.
        applyStatusBarStyle();
        super.onCreate(bundle);
        // ROM 15 and later get their own layout; findViewById returns null for an id the chosen
        // layout lacks, which is why most uses below are null-checked.
        if (CommonUtils.isVivoRomAtLeast15()) {
            setContentView(com.vivo.evmevik.settings.R.layout.activity_quick_start_config_rom15_0);
        } else {
            setContentView(com.vivo.evmevik.settings.R.layout.activity_quick_start_config);
        }
        // The volumeUpItem field holds the row with id lcOpenPower; the traversal order set later
        // refers to it by that id.
        this.volumeUpItem = (ListContent) findViewById(R.id.lcOpenPower);
        this.volumeDownItem = (ListContent) findViewById(R.id.lcOpenVolumeDown);
        this.contentParent = (ConstraintLayout) findViewById(R.id.llContentParent);
        this.scrollView = (ScrollView) findViewById(R.id.scrollView);
        this.toolbar = (VToolbar) findViewById(R.id.titleBar);
        this.gridContentParent = (VGridLinearLayout) findViewById(R.id.llContentParent15);
        if (this.toolbar != null) {
            int i = com.vivo.evmevik.common.R.string.cm_live_quick_start_title;
            String string = AppContext.getApplication2().getResources().getString(i);
            this.toolbar.setTitle(string);
        }
        VToolbar toolbar = this.toolbar;
        if (toolbar != null) {
            toolbar.setNavigationIcon(3859);
        }
        VToolbar toolbar2 = this.toolbar;
        if (toolbar2 != null) {
            toolbar2.setNavigationOnClickListener(new ItemClickListener(11, this));
        }
        VToolbar toolbar3 = this.toolbar;
        if (toolbar3 != null) {
            toolbar3.setTitleDividerVisibility(true);
        }
        VToolbar toolbar4 = this.toolbar;
        if (toolbar4 != null) {
            toolbar4.setTitleDividerAlpha(0.0f);
        }
        VToolbar toolbar5 = this.toolbar;
        EvmeVikHelper.setNightMode(0, toolbar5);
        ListContent volumeDownItem = this.volumeDownItem;
        int i2 = R.string.cm_tts_click_to_transfer;
        String string2 = getString(i2);
        AccessibilityUtils.setGroupAccessibilityText(volumeDownItem, string2);
        ListContent volumeUpItem = this.volumeUpItem;
        String string3 = getString(i2);
        AccessibilityUtils.setGroupAccessibilityText(volumeUpItem, string3);
        // The subtitle is built from the sub-title string and the description, with '\n' passed to
        // appendString as the separator.
        if (this.volumeDownItem != null) {
            StringBuilder sb = new StringBuilder();
            CommonAppCompanion appContext = CommonApplication.Companion;
            int i3 = R.string.cm_live_volume_down_sub_title;
            StringFormatter.appendString(appContext, i3, "getString(...)", sb, '\n');
            int i4 = R.string.cm_live_volume_down_desc;
            String string4 = AppContext.getApplication2().getResources().getString(i4);
            sb.append(string4);
            this.volumeDownItem.setSubtitle(sb.toString());
        }
        // Moves the toolbar to the top of its parent's z-order so it draws over the scrolling
        // content.
        View view = this.toolbar;
        if (view != null) {
            view.bringToFront();
        }
        VToolbar toolbar6 = this.toolbar;
        if (toolbar6 != null) {
            toolbar6.setVToolbarBlureAlpha(0.0f);
        }
        VGridLinearLayout vGridLinearLayout = this.gridContentParent;
        if (vGridLinearLayout != null) {
            vGridLinearLayout.setGridIndent(SystemUtils.INSTANCE.isRomVersionAtLeast15());
        }
        VGridLinearLayout vGridLinearLayout2 = this.gridContentParent;
        if (vGridLinearLayout2 != null) {
            vGridLinearLayout2.setCardStyle(CommonUtils.isVivoRomAtLeast15());
        }
        getWindow().getDecorView().post(new b_2(29, this));

        // The stored value is applied before the change listener is attached, so restoring it
        // never reaches QuickStartSwitchListener.
        ToggleSwitch toggleSwitch = null;
        View switchView = this.volumeDownItem != null ? this.volumeDownItem.getSwitchView() : null;
        final ToggleSwitch toggleSwitch2 = switchView instanceof ToggleSwitch ? (ToggleSwitch) switchView : null;
        if (toggleSwitch2 != null) {
            toggleSwitch2.setChecked(MMKV.defaultMMKV().decodeBool("key_volume_down", false));
        }
        if (toggleSwitch2 != null) {
            toggleSwitch2.setCompatCheckedChangedListener(new QuickStartSwitchListener(this, 0));
        }
        // A tap anywhere on the row goes to QuickStartToggleListener, which receives the switch
        // (possibly null) and the same index 0 as the switch listener.
        if (this.volumeDownItem != null) {
            this.volumeDownItem.setOnClickListener(new QuickStartToggleListener(toggleSwitch2, this, 0));
        }
        // Same restore-then-listen sequence for the lcOpenPower row, reading key_volume_up and
        // using index 1.
        View switchView2 = this.volumeUpItem != null ? this.volumeUpItem.getSwitchView() : null;
        if (switchView2 instanceof ToggleSwitch) {
            toggleSwitch = (ToggleSwitch) switchView2;
        }
        final ToggleSwitch toggleSwitch3 = toggleSwitch;
        if (toggleSwitch3 != null) {
            toggleSwitch3.setChecked(MMKV.defaultMMKV().decodeBool("key_volume_up", false));
        }
        if (toggleSwitch3 != null) {
            toggleSwitch3.setCompatCheckedChangedListener(new QuickStartSwitchListener(this, 1));
        }
        if (this.volumeUpItem != null) {
            this.volumeUpItem.setOnClickListener(new QuickStartToggleListener(toggleSwitch3, this, 1));
        }
        ListContent listContent2 = this.volumeDownItem;
        int i8 = R.string.cm_live_volume_down_talkback;
        CommonAppCompanion appContext2 = CommonApplication.Companion;
        String string5 = AppContext.getApplication2().getResources().getString(i8);
        // The volume-down row is described by the talkback string alone; setVolumeDownEnabled uses
        // the same string, so change the two together.
        initSwitchItem(listContent2, string5);
        ListContent listContent3 = this.volumeUpItem;
        // The volume-up description is the title, a separator character (char 65292), then the
        // description; setVolumeUpEnabled builds the same text and must stay in step with this.
        StringBuilder sb2 = new StringBuilder();
        int i9 = R.string.cm_live_volume_up_title;
        StringFormatter.appendString(appContext2, i9, "getString(...)", sb2, (char) 65292);
        int i10 = R.string.cm_live_volume_up_desc;
        String string6 = AppContext.getApplication2().getResources().getString(i10);
        sb2.append(string6);
        String string7 = sb2.toString();
        initSwitchItem(listContent3, string7);
        EvmeVikHelper.setNightMode(0, this.volumeDownItem);
        EvmeVikHelper.setNightMode(0, this.volumeUpItem);
        // Screen readers visit lcOpenVolumeDown first, then lcOpenPower.
        AccessibilityUtils.setAccessibilityTraversalOrder(this, CollectionsKt.arrayListOf(new Integer[]{R.id.lcOpenVolumeDown, R.id.lcOpenPower}));
        initImmersionBar();
        Window window = getWindow();
        // Keeps the rows clear of the navigation bar: its height becomes the content's bottom
        // padding.
        Function1<Integer, Unit> listTransform = navBarHeight -> {
            contentParent.setPadding(contentParent.getPaddingLeft(), contentParent.getPaddingTop(), contentParent.getPaddingRight(), navBarHeight);
            return Unit.INSTANCE;
        };
        // On API 30 and later the padding is set through the decor view's insets listener; older
        // versions compute it once here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), new InsetsAndResultAdapter(listTransform));
        } else {
            // Without insets, use the navigation bar height, or 1 when there is none
            int navBarHeightWithTaskBar = ScreenUtils.isSupportVirtualKey(window.getContext()) ? ScreenUtils.getNavBarHeightWithTaskBar() : 0;
            // For example, a device without virtual keys yields 0, so the bottom padding becomes
            // 1; a 126 px bar gives 126.
            if (navBarHeightWithTaskBar == 0) {
                listTransform.invoke(Integer.valueOf(1));
            } else {
                listTransform.invoke(Integer.valueOf(navBarHeightWithTaskBar));
            }
        }
    }

    @Override
    public final void onUiModeChange() {
        // A day/night change rebuilds the activity, so onCreate runs again, re-reads both switches
        // from MMKV and reapplies night mode styling.
        recreate();
    }

    /**
     * Stores the setting under the key onCreate reads, rebuilds the row's description as onCreate
     * does, announces the state and reports the event. For example, enabled false stores false,
     * announces cm_tts_switch_close and reports add_voice_interrupt with false.
     */
    public final void setVolumeUpEnabled(boolean enabled) {
        MMKV.defaultMMKV().encode("key_volume_up", enabled);
        ListContent listContent = this.volumeUpItem;
        StringBuilder sb = new StringBuilder();
        CommonAppCompanion appContext = CommonApplication.Companion;
        int i = R.string.cm_live_volume_up_title;
        StringFormatter.appendString(appContext, i, "getString(...)", sb, (char) 65292);
        int i2 = R.string.cm_live_volume_up_desc;
        String string = AppContext.getApplication2().getResources().getString(i2);
        sb.append(string);
        String string2 = sb.toString();
        setSwitchItemState(listContent, string2, enabled);
        IdGenerator.reportEvent("A678|10017", new PageButtonEvent("add_voice_interrupt", 0, enabled));
    }

    /**
     * Counterpart for volume down: key_volume_down, the talkback string as the description and
     * sub_voice_launch as the reported button; both setters share the event id A678|10017.
     */
    public final void setVolumeDownEnabled(boolean enabled) {
        MMKV.defaultMMKV().encode("key_volume_down", enabled);
        ListContent listContent = this.volumeDownItem;
        int i = R.string.cm_live_volume_down_talkback;
        String string = AppContext.getApplication2().getResources().getString(i);
        setSwitchItemState(listContent, string, enabled);
        IdGenerator.reportEvent("A678|10017", new PageButtonEvent("sub_voice_launch", 0, enabled));
    }
}
