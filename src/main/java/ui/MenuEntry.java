package ui;

import androidx.appcompat.widget.O0_2;

/**
 * Immutable holder; all three fields are fixed at construction.
 */
public final class MenuEntry {

    public final O0_2 view;
    public final o_2 menu;
    public final int position;

    public MenuEntry(O0_2 view, o_2 menu, int position) {
        this.view = view;
        this.menu = menu;
        this.position = position;
    }
}
