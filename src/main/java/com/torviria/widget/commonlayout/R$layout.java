/*
 * Integer layout resource ids for the common layout module's child layouts. The private
 * constructor blocks instances.
 */
package com.torviria.widget.commonlayout;

public final class R$layout {
    public static final int child_top_appbarlayout = 2131492925;
    public static final int child_top_viewstub_inflateview_vsarchview = 2131492926;
    public static final int child_top_viewstub_inflateview_vtablyout = 2131492927;
    public static final int child_top_viewstub_inflateview_vtoolbar = 2131492928;
    public static final int child_top_vtoolbar = 2131492929;

    private R$layout() {
    }
}
