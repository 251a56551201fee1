/*
 * Adapts a plain TextView to ButtonWidget. Text colour is applied directly, while draw type and
 * follow-colour have no effect on a TextView.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.view.View;
import android.widget.TextView;

public final class TextViewButtonWrapper implements ButtonWidget{
    private TextView textView;

    public TextViewButtonWrapper(TextView button){
        this.textView = button;
    }
    @Override
    public final TextView getButtonTextView() {
        return this.textView;
    }

    /**
     * No effect on a TextView.
     */
    @Override
    public final void setDrawType(int type) {

    }

    @Override
    public final void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    @Override
    public final void setFollowColor(boolean b) {

    }

    @Override
    public final View getView() {
        return this.textView;
    }
}
