/*
 * Check box shown in a VToolbar menu whose frame color follows the toolbar's menu icon tint unless
 * a custom frame color is set. The tint resource id lives in a static field that every instance
 * shares. That field is filled by preLoadCheckFrameColor, which has to run before any instance is
 * built because init reads it. The view registers itself as its parent's multi-status listener and
 * forwards each change to one replaceable OnCheckTypeChangedListener. Layout requests from outside
 * are dropped, and requestLayoutInternal is the route to a real relayout.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.CompoundButton;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ThemeResUtils;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;
import app.compat.StringLogHelper;
import app.resources.ResUtils;
import app.selection.OnStatusChangedListener;
import skill.client.ReflectionUtils;

public class VToolbarCheckBox extends VCheckBox implements OnStatusChangedListener {
    private static final String TAG = "VToolbarCheckBox";

    /**
     * 是否自定义复选框外层边框颜色
     */
    private int mCustomCheckFrameColor = 0;

    /**
     * 是否自定义复选框内部背景颜色
     */
    private int mCustomCheckBackgroundColor = 0;

    private Context mContext;
    /**
     * Receives forwarded status changes; holds at most one listener, is replaced by each set call
     * and may be null.
     */
    private OnCheckTypeChangedListener mOnCheckedMultiStatusChangeListener;

    //绑定的Toolbar
    protected VToolbar mVToolbar;
    /**
     * Resource id of the frame tint, written by preLoadCheckFrameColor and read by init and
     * getCurrentCheckFrameColor; being static, the last toolbar preloaded decides it for all
     * instances.
     */
    private static int menuIconTintResId;

    public VToolbarCheckBox(Context context, VToolbar toolBar) {
        super(context, null);
        init(context, toolBar);

        // Chooses 3 when ReflectionUtils.isLowFontLevel() is true and 4 otherwise, and applies it
        // after init has run.
        int belriVia = ReflectionUtils.isLowFontLevel() ? 3 : 4;
        setBelriVia(belriVia);
    }

    public static void preLoadCheckFrameColor(VToolbar toolBar) {
        // First resolves the menu icon color id for this toolbar, then lets ThemeResUtils swap it
        // for a global-theme color id depending on toolBar.isApplyGlobalTheme().
        menuIconTintResId = VToolbarUtils.romMergeNavigationIcon_Menuicon_colorResId(toolBar, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        menuIconTintResId = ThemeResUtils.getGlobalIdentifier(toolBar.getContext(), menuIconTintResId, toolBar.isApplyGlobalTheme(), "window_Title_Color_light", "color", "vivo");
    }

    @Override
    public int getCurrentCheckFrameColor(int currentCheckStatus) {
        // Zero doubles as "no custom color", so after setCustomCheckFrameColor(0) this falls back
        // to the shared tint.
        if (0 != mCustomCheckFrameColor) {
            return mCustomCheckFrameColor;
        }

        // The color is resolved on each call from the static id, so a later preLoadCheckFrameColor
        // call changes frames drawn afterwards.
        return ResUtils.getColor2(getContext(), menuIconTintResId);
    }

    /**
     * 获取当前的选择状态
     *
     * @return 返回当前的选择状态 详见：{@link VCheckboxSelectType}
     */
    public int getVCheckBoxSelectType() {
        return getCurrentCheckMultiStatus();
    }

    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    public void init(Context context, VToolbar toolBar) {
        mContext = context;
        mVToolbar = toolBar;

        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);
        // The initial frame color comes from the static tint id, so preLoadCheckFrameColor must
        // have run before this constructor.
        setCheckFrameColor(ResUtils.getColor2(getContext(), menuIconTintResId));
        // Registering this view as the parent's listener is what lets onStatusChanged forward
        // changes to the outer listener.
        setCheckMultiStatusChangeListener(this);

        FontScaleUtils.initViewStyle(this);
        FontScaleUtils.setViewFocusable(this,
                false);
        FontScaleUtils.setViewImportantForAccessibility(2,
                this);
    }

    @Override
    public void onStatusChanged(CompoundButton buttonView, int checkedType) {
        if (LogUtils.DEBUG) {
            StringLogHelper.log("onStatusChanged: status: ", checkedType, TAG);
        }

        // With no outer listener set, the change only reaches the debug log.
        if (null != mOnCheckedMultiStatusChangeListener) {
            mOnCheckedMultiStatusChangeListener.onStatusChanged(buttonView, checkedType);
        }
    }

    // 屏蔽外部触发的重新布局，需要时通过requestLayoutInternal布局
    @Override
    public void requestLayout() {

    }

    /**
     * The override above swallows every call, so this is the only path from this class to the real
     * View.requestLayout; code that changes the box's size must call it.
     */
    public void requestLayoutInternal() {
        super.requestLayout();
    }

    /**
     * 设置选中状态监听器
     *
     * @param changeListener 监听器
     */
    public void setCheckTypeChangedListener(OnCheckTypeChangedListener changeListener) {
        mOnCheckedMultiStatusChangeListener = changeListener;
    }

    /**
     * 自定义复选框内部背景颜色
     *
     * @param checkBackgroundColor 复选框内部背景颜色
     */
    public void setCustomCheckBackgroundColor(int checkBackgroundColor) {
        setFollowSystemColor(false);
        mCustomCheckBackgroundColor = checkBackgroundColor;
        setCheckBackgroundColor(checkBackgroundColor);
    }

    /**
     * 自定义复选框外层边框颜色
     *
     * @param checkFrameColor 复选框外层边框颜色
     */
    public void setCustomCheckFrameColor(int checkFrameColor) {
        setFollowSystemColor(false);
        // Stored so that getCurrentCheckFrameColor returns it instead of the shared tint.
        mCustomCheckFrameColor = checkFrameColor;
        setCheckFrameColor(checkFrameColor);
    }

    public void setVCheckBoxSelectType(@VCheckboxSelectType int selectType, OnCheckTypeChangedListener statusListener) {
        // An unchanged type returns before the listener is swapped, so the passed listener is
        // ignored in that case.
        if (selectType == getCurrentCheckMultiStatus()) {
            return;
        }

        //更新状态改变监听器
        setCheckTypeChangedListener(statusListener);

        if (LogUtils.DEBUG) {
            StringLogHelper.log("setVCheckBoxSelectType: selectType: ", selectType, TAG);
        }

        // Runs after the listener swap, so any status callback the parent fires for this change
        // reaches the new listener.
        setCheckMultiStatus(selectType);
    }

    /**
     * 复选框状态改变监听器
     */
    public interface OnCheckTypeChangedListener {
        /**
         * 复选框选中状态改变时回调
         *
         * @param buttonView  状态改变的复选框
         * @param checkedType 当前的状态
         */
        default void onStatusChanged(CompoundButton buttonView, int checkedType) {
        }

        /**
         * 获取复选框动画的延迟
         *
         * @return 动画执行的延迟
         */
        default long getCheckBoxAnimDelay() {
            // Implementations that do not override this get 150.
            return 150L;
        }
    }

}
