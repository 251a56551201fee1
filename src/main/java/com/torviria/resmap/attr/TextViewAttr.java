package com.torviria.resmap.attr;

import android.widget.TextView;

/** A text view's kept attributes: its text colour resource. */
public class TextViewAttr extends BaseViewAttr {
    public int textColorResId;
    public int textColorActiveMode = -1;

    public TextViewAttr(TextView view) {
        super(view);
    }

    /** Keeps and applies a text colour resource (0: none). */
    public TextViewAttr setTextColor(int colorResId) {
        this.textColorResId = colorResId;
        TextView textView = (TextView) view.get();
        if (colorResId != 0 && textView != null) {
            textView.setTextColor(textView.getContext().getColorStateList(colorResId));
        }
        return this;
    }

    /** Keeps the system theme's text colour resource, applied like {@link #setTextColor}. */
    public TextViewAttr setGlobalTextColor(int colorResId) {
        return setTextColor(colorResId);
    }

    public TextViewAttr setTextColorActiveMode(int mode) {
        this.textColorActiveMode = mode;
        return this;
    }
}
