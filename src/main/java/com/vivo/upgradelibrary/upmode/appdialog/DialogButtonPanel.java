/*
 * Restacks a horizontal button panel during layout. When the base class flags `needsRemeasure`,
 * the rows from `collectButtonRows` are removed and re-added last-to-first. Each re-added row is
 * then stretched to full width and centred. Vertical panels keep the superclass layout.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.util.List;

public class DialogButtonPanel extends BaseDialogButtonPanel {
    public static final String TAG = "DialogButtonPanel";
    public DialogButtonPanel(Context context) {
        super(context);
    }

    public DialogButtonPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogButtonPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        UpgradeLog.debug(TAG, "onLayout");

        // Vertical orientation skips the restacking, so only horizontal panels are rearranged
        // here.
        if (getOrientation() == LinearLayout.VERTICAL) {
            return;
        }

        final List<RelativeLayout> relatives = collectButtonRows();
        if (needsRemeasure) {
            removeAllViews();
            //确定按钮显示在展示的布局下方
            for (int i = relatives.size() - 1; i >= 0; i--) {
                // Reverse order means rows collected as [A, B] become children B then A.
                addView(relatives.get(i));
            }

            for (int i = 0; i < this.getChildCount(); i++) {
                View view = this.getChildAt(i);
                // A missing child is skipped so the cast below never runs on null.
                if (view == null) {
                    continue;
                }
                LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
                // Matching the parent's width with centred gravity makes each row span the panel
                // instead of sharing horizontal space with its siblings.
                lp.width = LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;
                // Reassigning the params asks for a new layout pass so the width and gravity take
                // effect.
                view.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
