package com.torviria.resmap.attr;

import android.view.View;

import java.lang.ref.WeakReference;

/** The attributes of a view that the resource map keeps (and re-applies on a change). */
public class BaseViewAttr {
    // Held weakly: this object is the value kept for the view in ParserUtil's WeakHashMap, so a
    // strong reference would keep the view (and its Activity) from ever being collected.
    protected final WeakReference<View> view;
    public int paddingActiveMode = -1;
    public int marginActiveMode = -1;

    public BaseViewAttr(View view) {
        this.view = new WeakReference<>(view);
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
