/*
 * Holds the single style identifier VLinearMenu_Widget as a compile-time constant.
 */
package com.torviria.widget.vlinearmenu;

public final class R$style {
    public static final int VLinearMenu_Widget = 2131755871;

    private R$style() {
    }
}
