/*
 * Resource ID of the single GridLayout style; the class cannot be instantiated.
 */
package com.torviria.widget.recyclerview;

public final class R$style {
    public static final int GridLayout = 2131755308;

    private R$style() {
    }
}
