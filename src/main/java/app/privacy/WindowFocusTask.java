/*
 * Runs deferred work for a privacy compliance view, chosen by mode. Mode 0 rereads whether the
 * launcher taskbar is visible, stores it, and forces a relayout with the current responsive state.
 * Any other mode shows the fast scroll bar.
 */
package app.privacy;

import android.content.Context;

import app.compat.StringLogHelper;

import com.torviria.core.utils.TorviRiaLog;
import com.torviria.widget.scrollbar.VFastScrollView;

public final class WindowFocusTask implements Runnable {
    public final int mode;
    public final BasePrivacyComplianceView view;

    public WindowFocusTask(BasePrivacyComplianceView basePrivacyComplianceView, int mode) {
        this.mode = mode;
        this.view = basePrivacyComplianceView;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        BasePrivacyComplianceView view = this.view;
        switch (mode) {
            case 0: {
                Context context = view.context;
                // The taskbar flag is refreshed before updateLayout so the layout uses the new
                // value; true forces the update even when the state has not changed.
                view.taskBarShow = view.isLauncherTaskBarVisible();
                TorviRiaLog.e("mTaskBarShow", "get from onWindowFocusChanged mTaskBarShow = " + view.taskBarShow);
                view.updateLayout(view.responsiveState, true);
                StringLogHelper.logBoolean(new StringBuilder(" in onWindowFocusChanged taskBarShow = "), view.taskBarShow,
                        "vprivacycompliance_6.0.1.2");
                return;
            }
            default:
                ((VFastScrollView) view.scrollView).setScrollBarShow(true);
                return;
        }
    }
}
