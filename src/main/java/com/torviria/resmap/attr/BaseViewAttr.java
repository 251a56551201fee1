/*
 * Holds a view plus padding and margin modes that both start at -1. The setters return this, so
 * calls can be chained.
 */
package com.torviria.resmap.attr;

import android.view.View;

/** The attributes of a view that the resource map keeps (and re-applies on a change). */
public class BaseViewAttr {
    protected final View view;
    public int paddingActiveMode = -1;
    public int marginActiveMode = -1;

    public BaseViewAttr(View view) {
        this.view = view;
    }

    public BaseViewAttr setPaddingActiveMode(int mode) {
        this.paddingActiveMode = mode;
        return this;
    }

    public BaseViewAttr setMarginActiveMode(int mode) {
        this.marginActiveMode = mode;
        return this;
    }
}
