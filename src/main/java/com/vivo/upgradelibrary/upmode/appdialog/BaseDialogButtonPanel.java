/*
 * Lays out the rows of buttons in a dialog, and stacks them when a label is cut short. Measuring
 * and layout are handed straight to LinearLayout. collectButtonRows gathers the visible row
 * containers and checks each visible label inside them. If any label ends in an ellipsis, it
 * switches the panel to vertical and sets the public needsRemeasure flag for the caller to act on.
 * Labels must already have a text layout when it runs, or they count as not truncated.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BaseDialogButtonPanel extends LinearLayout {

    public static final String TAG = "BaseDialogButtonPanel";

    /**
     * Only collectButtonRows writes this, and it only ever sets it to true. Nothing in this class
     * resets it, so whoever reads it must clear it.
     */
    public boolean needsRemeasure;

    public BaseDialogButtonPanel(Context context) {
        super(context);
    }

    public BaseDialogButtonPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDialogButtonPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the visible RelativeLayout children in child order. Hidden rows and any other kind
     * of child are skipped, so an empty or fully hidden panel yields an empty list.
     */
    public final List<RelativeLayout> collectButtonRows() {
        List<RelativeLayout> rows = new ArrayList<>();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v instanceof RelativeLayout &&
                    v.getVisibility() == View.VISIBLE) {
                RelativeLayout rl = (RelativeLayout) v;
                rows.add(rl);
                int rloffCount = rl.getChildCount();
                for (int rloffset = 0; rloffset < rloffCount; rloffset++) {
                    View rlView = rl.getChildAt(rloffset);
                    if (rlView != null && rlView.getVisibility() == View.VISIBLE &&
                            rlView instanceof TextView) {
                        TextView tv = (TextView) rlView;
                        if (tv.getText() != null) {
                            int lineCount = tv.getLineCount();
                            // Only the last line is checked. A label wrapped to two lines with its
                            // tail cut has lineCount 2, so index 1 holds the ellipsis count. With
                            // no layout yet, the count is taken as 0 and nothing changes.
                            int ellipsisCount = tv.getLayout()
                                    != null ? tv.getLayout().getEllipsisCount(lineCount - 1) : 0;
                            if (ellipsisCount != 0) {
                                // A vertical orientation gives each row the panel's full width.
                                // This method never switches the panel back to horizontal.
                                setOrientation(LinearLayout.VERTICAL);
                                needsRemeasure = true;
                            }
                        }
                    }
                }
            }
        }
        return rows;
    }
}
