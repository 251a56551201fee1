/*
 * Holds the resource ids of the click drawable's two radius dimensions, one of them for bluetooth.
 */
package com.torviria.widget.vclickdrawable;

public final class R$dimen {
    public static final int torviria_vclickdrawable_bluetooth_radius = 2131166637;
    public static final int torviria_vclickdrawable_radius = 2131166638;

    private R$dimen() {
    }
}
