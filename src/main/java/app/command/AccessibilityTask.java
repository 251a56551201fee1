/*
 * Runs one of three deferred UI actions chosen by kind. Kind 0 passes flag to a result handler
 * held by the target. Kind 1 picks which part of a VEditLayout toolbar gets accessibility focus
 * and fires an accessibility event on it. Any other kind writes flag into the target
 * VAppBarLayout's e0 field. Each branch casts target without checking, so target must be the type
 * that matches kind.
 */
package app.command;

import android.view.ViewGroup;

import com.torviria.core.utils.MiscUtils;
import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.toolbar.VEditLayout;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;

import app.ui2.CallbackAdapter;

public final class AccessibilityTask implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    /**
     * Stores the values as given. A target that does not match kind only fails when run casts it,
     * with a ClassCastException.
     */
    public AccessibilityTask(int i, Object obj, boolean z) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }

    @Override
    public final void run() {
        ViewGroup focusView;
        switch (this.kind) {
            case 0:
                androidx.activity.d_2 callbackHolder = (androidx.activity.d_2) this.target;
                CallbackAdapter importHandler = (CallbackAdapter) callbackHolder.b;
                // When the holder has no handler, the result is dropped without any call.
                if (importHandler != null) {
                    importHandler.handleResult(this.flag);
                    return;
                }
                return;
            case 1:
                VEditLayout vEditLayout = (VEditLayout) this.target;
                // With flag set, the title wins. The layout itself is chosen when the title text
                // is visible and non-empty or a custom title is visible. Otherwise the left button
                // is tried, then the right button, and each needs visible, non-empty text.
                if (this.flag) {
                    if ((!ViewHelper.isVisible(vEditLayout.mTitleTextView) || MiscUtils.isEmpty(vEditLayout.mTitleTextView.getText() + "")) && !ViewHelper.isVisible(vEditLayout.mCustomTitleView)) {
                        if (ViewHelper.isVisible(vEditLayout.mLeftButton) && !MiscUtils.isEmpty(ViewHelper.getText(vEditLayout.mLeftButton) + "")) {
                            focusView = vEditLayout.mLeftButton;
                        } else if (!ViewHelper.isVisible(vEditLayout.mRightButton) || MiscUtils.isEmpty(ViewHelper.getText(vEditLayout.mRightButton) + "")) {
                            focusView = null;
                        } else {
                            focusView = vEditLayout.mRightButton;
                        }
                    } else {
                        focusView = vEditLayout;
                    }
                } else if (ViewHelper.isVisible(vEditLayout.mLeftButton) && !MiscUtils.isEmpty(ViewHelper.getText(vEditLayout.mLeftButton) + "")) {
                    focusView = vEditLayout.mLeftButton;
                } else if ((ViewHelper.isVisible(vEditLayout.mTitleTextView) && !MiscUtils.isEmpty(vEditLayout.mTitleTextView.getText() + "")) || ViewHelper.isVisible(vEditLayout.mCustomTitleView)) {
                    focusView = vEditLayout;
                } else {
                    if (ViewHelper.isVisible(vEditLayout.mRightButton) && !MiscUtils.isEmpty(ViewHelper.getText(vEditLayout.mRightButton) + "")) {
                        focusView = vEditLayout.mRightButton;
                    } else {
                        focusView = null;
                    }
                }
                // When no part qualifies, no event is sent and talkback is not refreshed.
                if (focusView != null) {
                    boolean z = this.flag;
                    VEditLayout vEditLayout2 = (VEditLayout) this.target;
                    // refreshTalkback receives true only when flag is set and the layout itself,
                    // not a button, won focus.
                    vEditLayout2.refreshTalkback(z && focusView == vEditLayout2);
                    focusView.sendAccessibilityEvent(128);
                    return;
                }
                return;
            default:
                ((VAppBarLayout) this.target).e0 = this.flag;
                return;
        }
    }
}
