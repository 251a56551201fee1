/*
 * Common view of a dialog button, so callers can style a plain TextView or a VButton through one
 * interface.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.view.View;
import android.widget.TextView;

public interface ButtonWidget {
    View getView();
    TextView getButtonTextView();
    void setDrawType(int drawType);
    void setTextColor(int color);
    void setFollowColor(boolean b);
}
