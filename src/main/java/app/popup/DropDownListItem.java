/*
 * Holds one popup menu entry: its title, optional left and right icons, dot, divider and enabled
 * flags, plus an id that sets it apart from other entries; ListItemAdapter reads these fields each
 * time it binds a row.
 */
package app.popup;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import ambient.effect.AppUpgradeHandler;

import java.util.Objects;
import java.util.UUID;

public final class DropDownListItem {
    //标题
    public final String title;
    //分割线是否显示
    public final boolean showDivider;
    //左侧菜单图标
    public Drawable leftIcon;
    //是否显示红点
    public final boolean showDot;
    //子项是否可用
    public final boolean itemEnable;
    //子项的标识
    public final int itemId;
    //子项位置
    public int itemPos;
    //子项附加的标识信息
    public AppUpgradeHandler tag;
    //右侧图标
    public Drawable rightIcon;

    /**
     * Set by the adapter to the left icon ImageView of the row it last bound this item to.
     */
    public ImageView menuLeftIcon;

    public DropDownListItem(String title) {
        this.itemEnable = true;
        this.itemPos = -1;
        // Hashes the current time joined with a random UUID, so two entries with the same title
        // and icons still compare unequal.
        this.itemId = (System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode();
        this.title = title;
        this.showDivider = false;
        this.leftIcon = null;
        this.showDot = false;
    }

    public final Drawable getLeftIcon() {
        return this.leftIcon;
    }

    public final Drawable getRightIcon() {
        return this.rightIcon;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof DropDownListItem)) {
            return false;
        } else {
            DropDownListItem that = (DropDownListItem) o;
            // Compares title, both icons and itemId only; showDot, showDivider, itemEnable,
            // itemPos and tag play no part.
            return Objects.equals(this.title, that.title) && Objects.equals(this.leftIcon, that.leftIcon) && Objects.equals(this.rightIcon, that.rightIcon) && this.itemId == that.itemId;
        }
    }

    public final int hashCode() {
        // Hashes the same four fields equals() compares, so equal items always get equal hash
        // codes.
        return Objects.hash(null, this.title, this.leftIcon, this.rightIcon, this.itemId);
    }

    public final String toString() {
        StringBuffer buffer = new StringBuffer("VDropDownListItem{");
        String text = "itemTag.isNull = " + true + ';' + "title = " + this.title + ';' + "itemId = " + this.itemId + ';' + "itemPos = " + this.itemPos + ';' + "leftIcon.isNull = " + ((this.leftIcon == null)) + ';' + "showDot = " + this.showDot + ';' + "showDivider = " + this.showDivider + ';' + "itemEnable = " + this.itemEnable + ';' + "itemSelected = " + false + ';' + "menuLefticon.isNull = " + ((this.menuLeftIcon == null)) + ';' + "'}'";
        buffer.append(text);
        return buffer.toString();
    }
}
