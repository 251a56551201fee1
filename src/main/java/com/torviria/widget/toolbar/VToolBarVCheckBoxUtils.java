/*
 * Adds a single select-all check box to a VToolbar's menu under item key 65519, and offers lookups
 * that read or change its state through that key. addMenuItemVCheckBox either builds a FrameLayout
 * holding a new VToolbarCheckBox or reuses the view already registered under the key. The other
 * methods find the check box inside that item view by its view id. Each getter and setter returns
 * -1 or null, or does nothing, when the item or the check box is absent, so calling them before
 * the item is added has no effect.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;
import app.resources.ResUtils;

public class VToolBarVCheckBoxUtils {
    private static final String TAG = "VToolBarVCheckBoxUtils";

    /**
     * 添加全选CheckBox的item
     *
     * @return 全选CheckBox菜单项的类型
     */
    public static int addMenuItemVCheckBox(VToolbar toolBar) {
        // Looking up the item first keeps repeated calls from adding a second check box under the
        // same key.
        View menuItem = toolBar.getMenuItemView(65519);

        FrameLayout layout = null;
        VToolbarCheckBox vToolbarCheckBox = null;
        if (null == menuItem) {

            Context context = toolBar.getContext();
            layout = new FrameLayout(context);
            // Loads the shared static frame tint before the constructor runs, because the check
            // box's init reads that value.
            VToolbarCheckBox.preLoadCheckFrameColor(toolBar);
            vToolbarCheckBox = new VToolbarCheckBox(context, toolBar);
            // This fixed id is how the getter below and the else branch find the check box inside
            // the item view.
            vToolbarCheckBox.setId(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);

            vToolbarCheckBox.setMaxLines(1);
            // The check box gets its own click listener built with argument 0, and the container
            // gets another at the end built with argument 1.
            vToolbarCheckBox.setOnClickListener(new InputChatModelCompanion(vToolbarCheckBox, 0));

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layout.addView(vToolbarCheckBox, layoutParams);

            toolBar.addMenuView(layout, 65519);

            // From here menuItem points at the new container, so the listener set at the end goes
            // on it.
            menuItem = layout;
        } else {
            View checkBoxView = menuItem.findViewById(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
            if (checkBoxView instanceof VToolbarCheckBox) {
                vToolbarCheckBox = (VToolbarCheckBox) checkBoxView;
            }
        }

        // When an existing item holds no VToolbarCheckBox under that id, sizing and listener setup
        // are skipped, but the same key is still returned.
        if (null == vToolbarCheckBox) {
            return 65519;
        }

        // One dimension is used for both width and height, so the item is square.
        int itemWidth = ResUtils.getDimensionPixelSize2(toolBar.getContext(), R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
        FontScaleUtils.setViewSize(layout, itemWidth, itemWidth);

        menuItem.setOnClickListener(new InputChatModelCompanion(vToolbarCheckBox, 1));
        return 65519;
    }

    /**
     * 获取VToolbar内的VCheckBox视图
     *
     * @param toolBar 指定Toolbar
     * @return VToolbarCheckBox
     */
    public static VToolbarCheckBox getMenuItemVCheckBox(VToolbar toolBar) {
        View vCheckBoxMenuItem = toolBar.getMenuItemView(65519);
        if (null == vCheckBoxMenuItem) {
            return null;
        }

        vCheckBoxMenuItem = vCheckBoxMenuItem.findViewById(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
        if (!(vCheckBoxMenuItem instanceof VToolbarCheckBox)) {
            return null;
        }

        return (VToolbarCheckBox) vCheckBoxMenuItem;
    }

    /**
     * 获取VCheckBox视图的选择状态
     *
     * @param toolBar 指定Toolbar
     * @return 返回选中状态 详见{@link VCheckboxSelectType}
     */
    public static int getMenuItemVCheckBoxType(VToolbar toolBar) {
        VToolbarCheckBox vToolbarCheckBox = getMenuItemVCheckBox(toolBar);
        if (null == vToolbarCheckBox) {
            return -1;
        }

        return vToolbarCheckBox.getVCheckBoxSelectType();
    }

    /**
     * 设置VCheckBox的选中状态
     *
     * @param toolBar        指定Toolbar
     * @param selectType     选中状态  详见{@link VCheckboxSelectType}
     * @param statusListener 监听器
     */
    public static void setMenuItemVCheckBoxSelectType(VToolbar toolBar, @VCheckboxSelectType int selectType, VToolbarCheckBox.OnCheckTypeChangedListener statusListener) {
        VToolbarCheckBox vToolbarCheckBox = getMenuItemVCheckBox(toolBar);
        if (null == vToolbarCheckBox) {
            return;
        }

        vToolbarCheckBox.setVCheckBoxSelectType(selectType, statusListener);
    }

    /**
     * 设置VCheckBox的选中状态监听器
     *
     * @param toolBar        指定Toolbar
     * @param statusListener 监听器
     */
    public static void setMenuItemVCheckBoxStatusChanged(VToolbar toolBar, VToolbarCheckBox.OnCheckTypeChangedListener statusListener) {
        VToolbarCheckBox vToolbarCheckBox = getMenuItemVCheckBox(toolBar);
        if (null == vToolbarCheckBox) {
            return;
        }

        vToolbarCheckBox.setCheckTypeChangedListener( statusListener);
    }


}
