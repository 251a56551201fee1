/*
 * Extends the base dialog button panel so that, after a layout pass, a horizontal row of buttons
 * can be rebuilt as a vertical stack. When exactly three button rows are collected, or the
 * inherited needsRemeasure flag is set, it removes every row and re-adds them in reverse order. It
 * then stretches each row to full width with no side margins and restyles the visible text inside
 * each visible RelativeLayout row. Measuring is left to the base class, with only a debug log
 * added.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.util.ArrayList;

public class DialogButtonVosPanel extends BaseDialogButtonPanel {
    public static final String TAG = "DialogButtonVosPanel";
    /**
     * Side margin for each restyled button text, converted to pixels with the context's density on
     * every rebuild.
     */
    private float buttonMarginDp = 24.0f;

    public DialogButtonVosPanel(Context context) {
        super(context);
    }

    public DialogButtonVosPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DialogButtonVosPanel(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        UpgradeLog.debug(TAG, "onMeasure");
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        UpgradeLog.debug(TAG, "onLayout");
        // 1 is LinearLayout.VERTICAL: once a three-button panel has been switched to vertical,
        // later layout passes stop here and the rebuild is not repeated.
        if (1 == getOrientation()) {
            return;
        }
        // The rows are copied into their own ArrayList, which the re-add loop reads from after
        // removeAllViews.
        ArrayList<View> buttons = new ArrayList<View>(collectButtonRows());
        int size = buttons.size();
        if (3 == size) {
            setOrientation(1);
        }
        if (3 == size || needsRemeasure) {
            UpgradeLog.debug(TAG, "needsRemeasure");
            removeAllViews();
            if (buttons.size() > 0) {
                // Walking backwards re-adds the rows in reverse of the collected order, so rows A,
                // B, C come back as C, B, A.
                for (int index = buttons.size() - 1; index >= 0; index--) {
                    addView(buttons.get(index));
                }
            }
            for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
                View childAt = getChildAt(childIndex);
                if (childAt != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                    // -1 is MATCH_PARENT and 17 is Gravity.CENTER, so each row spans the panel,
                    // and both plain and start/end margins are cleared.
                    layoutParams.width = -1;
                    layoutParams.gravity = 17;
                    layoutParams.rightMargin = 0;
                    layoutParams.leftMargin = 0;
                    layoutParams.setMarginEnd(0);
                    layoutParams.setMarginStart(0);
                    childAt.setLayoutParams(layoutParams);
                    // 0 is View.VISIBLE; hidden rows and hidden text children keep their previous
                    // layout params.
                    if ((childAt instanceof RelativeLayout) && childAt.getVisibility() == 0) {
                        RelativeLayout relativeLayout = (RelativeLayout) childAt;
                        int childCount = relativeLayout.getChildCount();
                        for (int innerIndex = 0; innerIndex < childCount; innerIndex++) {
                            View textChild = relativeLayout.getChildAt(innerIndex);
                            if (textChild != null && textChild.getVisibility() == 0 && (textChild instanceof TextView)) {
                                RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) textChild.getLayoutParams();
                                textLayoutParams.width = -1;
                                Context context = getContext();
                                // Configuration orientation 1 is portrait, so the height
                                // adjustment applies only outside portrait and only when resources
                                // are present.
                                if ((context == null || context.getResources() == null || context.getResources().getConfiguration().orientation != 1) && context.getResources() != null) {
                                    float heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                                    int heightDp;
                                    if (context.getResources() == null) {
                                        heightDp = 0;
                                    } else {
                                        // Screen height in dp, rounded. For example, 975 px at
                                        // density 3.0 gives 325 + 0.5 = 325.5, cast to 325, which
                                        // lies in the 320–330 band.
                                        heightDp = (int) ((heightPixels / context.getResources().getDisplayMetrics().density) + 0.5f);
                                    }
                                    UpgradeLog.debug(TAG, "button height " + heightDp);
                                    // Screens about 320-330dp tall get a fixed 31dp button height
                                    if (heightDp >= 320 && heightDp <= 330) {
                                        UpgradeLog.debug(TAG, "button height code set");
                                        // At density 3.0 this is 31 × 3 + 0.5 = 93.5, cast to 93
                                        // px.
                                        textLayoutParams.height = context.getResources() == null ? 0
                                                : (int) ((context.getResources().getDisplayMetrics().density * 31.0f) + 0.5f);
                                    }
                                }
                                // 11 is ALIGN_PARENT_RIGHT and 21 is ALIGN_PARENT_END; with both
                                // cleared, only the equal side margins position the full-width
                                // text horizontally.
                                textLayoutParams.addRule(11, 0);
                                textLayoutParams.removeRule(21);
                                float marginDp = this.buttonMarginDp;
                                int marginPx = 0;
                                if (!(context == null || context.getResources() == null)) {
                                    // 24 dp at density 3.0 becomes 72 + 0.5 = 72.5, cast to 72 px
                                    // per side; with no context or resources the margins stay 0.
                                    marginPx = (int) ((marginDp * context.getResources().getDisplayMetrics().density) + 0.5f);
                                }
                                textLayoutParams.rightMargin = marginPx;
                                textLayoutParams.leftMargin = marginPx;
                                textChild.setLayoutParams(textLayoutParams);
                            }
                        }
                    }
                }
            }
            return;
        }
        UpgradeLog.debug(TAG, "no needsRemeasure");
    }
}
