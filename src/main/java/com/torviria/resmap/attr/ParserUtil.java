package com.torviria.resmap.attr;

import android.view.View;
import android.widget.TextView;

import java.util.WeakHashMap;

/** The kept attributes of each view. */
public final class ParserUtil {
    private static final WeakHashMap<View, BaseViewAttr> ATTRS = new WeakHashMap<>();

    private ParserUtil() {
    }

    public static synchronized BaseViewAttr getOrCreateViewAttr(View view) {
        BaseViewAttr attr = ATTRS.get(view);
        if (attr == null) {
            attr = view instanceof TextView ? new TextViewAttr((TextView) view) : new BaseViewAttr(view);
            ATTRS.put(view, attr);
        }
        return attr;
    }

    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }
}
