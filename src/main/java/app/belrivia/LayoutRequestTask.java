/*
 * Runnable that re-requests layout on a FontLimitedTextView. Mode 0 calls requestLayout only when
 * a layout pass is already running or pending, and can log both flags; every other mode calls it
 * unconditionally.
 */
package app.belrivia;

import app.marquee.MarqueeUtils;
import com.torviria.core.utils.TorviRiaLog;

public final class LayoutRequestTask implements Runnable {
    public final FontLimitedTextView view;
    public final int mode;

    public LayoutRequestTask(FontLimitedTextView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                boolean isLayoutRequested = view.isLayoutRequested();
                boolean isInLayout = view.isInLayout();
                if (MarqueeUtils.debugCollapse) {
                  String log = new StringBuffer()
                          .append("isLayoutRequested  = " + isLayoutRequested + ";")
                          .append("isInLayout  = " + isInLayout + ";")
                          .toString();
                  TorviRiaLog.d("VFontLimitedTextView", "forceLayoutImmeditily$run: " + log);
              }
                // A view with neither flag set gets no new layout pass in mode 0.
                if (isInLayout || isLayoutRequested) {
                    view.requestLayout();
                }
                break;
            // Any mode other than 0 asks for layout with no checks.
            default:
                view.requestLayout();
        }
    }
}
