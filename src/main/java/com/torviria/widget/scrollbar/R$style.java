/*
 * Holds integer identifiers for two style resources. The private constructor blocks instances.
 */
package com.torviria.widget.scrollbar;

public final class R$style {
    public static final int Torviria_VScrollbar_Indent = 2131755357;
    public static final int Torviria_VScrollbar_VGridView_Indent = 2131755358;

    private R$style() {
    }
}
