/*
 * Holds a single integer identifier for a raw resource. The class cannot be instantiated.
 */
package com.torviria.widget.scrollbar;

public final class R$raw {
    public static final int com_torviria_widget_scrollbar_keep = 2131623954;

    private R$raw() {
    }
}
