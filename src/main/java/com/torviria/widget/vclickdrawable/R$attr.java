/*
 * Holds the integer resource id of the click colour attribute.
 */
package com.torviria.widget.vclickdrawable;

public final class R$attr {
    public static final int click_color = 2130968825;

    private R$attr() {
    }
}
