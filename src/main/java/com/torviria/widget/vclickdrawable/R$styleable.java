/*
 * ColorDrawable has one entry, the id of click_color, so ColorDrawable_click_color indexes it at
 * 0.
 */
package com.torviria.widget.vclickdrawable;

public final class R$styleable {
    public static final int ColorDrawable_click_color = 0;
    public static final int[] ColorDrawable = {2130968825};

    private R$styleable() {
    }
}
