/*
 * A LinearLayout row that holds a Handler given by its owner. When the row is detached, it removes
 * every pending callback and message from that handler.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of a list pop-up row (the torviria_vlistpopupwindow_item_* layouts). It shares the pop-up's
 * handler and clears that handler's pending messages when the row leaves the window.
 */
public class VListItemView extends LinearLayout {
    private Handler handler;

    public VListItemView(Context context) {
        super(context);
    }

    public VListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // A null token removes everything queued on the handler. Because the handler is
            // shared, this also clears what other rows posted.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
