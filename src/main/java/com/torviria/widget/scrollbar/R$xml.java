/*
 * Holds one integer identifier for an XML resource, assigned at class initialization.
 */
package com.torviria.widget.scrollbar;

public final class R$xml {
    public static final int resmap_scroller_isolate;

    static {
        resmap_scroller_isolate = 2131886089;
    }

    private R$xml() {
    }
}
