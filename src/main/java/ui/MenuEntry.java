/*
 * Immutable record pairing a menu popup window with its menu builder and an int position, read by
 * the layout and runnable dispatchers.
 */
package ui;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuPopupWindow;

public final class MenuEntry {

    public final MenuPopupWindow view;
    public final MenuBuilder menu;
    public final int position;

    public MenuEntry(MenuPopupWindow view, MenuBuilder menu, int position) {
        this.view = view;
        this.menu = menu;
        this.position = position;
    }
}
