/*
 * Adapts a VButton to ButtonWidget, forwarding draw type, follow-colour and text lookup to it.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.view.View;
import android.widget.TextView;

import com.torviria.widget.button.VButton;

public final class VButtonWrapper implements ButtonWidget {
    private VButton button;

    public VButtonWrapper(VButton button){
        this.button = button;
    }

    @Override
    public final TextView getButtonTextView() {
        return button.getButtonTextView();
    }

    @Override
    public final void setDrawType(int DrawType) {
        button.setDrawType(DrawType);
    }

    @Override
    public final void setTextColor(int ColorRes) {
        // One colour drives both the text and the stroke, so the border always matches the label.
        button.setTextColor(ColorRes);
        button.setStrokeColor(ColorRes);
    }

    @Override
    public final void setFollowColor(boolean b) {
        button.setFollowColor(b);
    }

    @Override
    public final View getView() {
        // Returns the VButton itself, not its inner text view.
        return button;
    }
}
