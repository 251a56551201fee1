/*
 * Keeps one attribute holder per view in a weak map, so a view's kept attributes last as long as
 * the view does, and turns dimension resource ids into view padding. Holders are made on first
 * lookup: a text view gets a TextViewAttr, any other view a plain BaseViewAttr.
 */
package com.torviria.resmap.attr;

import android.view.View;
import android.widget.TextView;

import java.util.WeakHashMap;

/** The kept attributes of each view. */
public final class ParserUtil {
    /**
     * Weak keys: an entry goes once its view is otherwise unreachable. WeakHashMap itself is not
     * thread-safe, which is why the getter is synchronized.
     */
    private static final WeakHashMap<View, BaseViewAttr> ATTRS = new WeakHashMap<>();

    private ParserUtil() {
    }

    public static synchronized BaseViewAttr getOrCreateViewAttr(View view) {
        // Repeated calls for the same view return the same holder, so attributes set through it
        // add up.
        BaseViewAttr attr = ATTRS.get(view);
        if (attr == null) {
            attr = view instanceof TextView ? new TextViewAttr((TextView) view) : new BaseViewAttr(view);
            ATTRS.put(view, attr);
        }
        return attr;
    }

    /** Each side is a dimension resource id (0 for none), as the dialogs pass them. */
    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(pixels(view, left), pixels(view, top), pixels(view, right), pixels(view, bottom));
        }
    }

    private static int pixels(View view, int dimenId) {
        // A zero id means no padding on that side. Any other id is read in pixels for this view's
        // resources.
        return dimenId == 0 ? 0 : view.getResources().getDimensionPixelSize(dimenId);
    }
}
