/*
 * Acts as an accessibility delegate with two modes, chosen by the constructor. Type 1 presents a
 * view as not clickable, with a fixed content description and class name. Type 0 watches for one
 * event type from a tab layout; when that event arrives within 20 ms of the layout's
 * lastUpdateTime, it scrolls to the last tab and moves accessibility focus onto it. Any other
 * callback falls back to the platform behaviour.
 */
package app.tabs;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.tabs.VTabLayoutWithIcon;

import tabs.TabItem;

public final class TabAccessibilityDelegate extends View.AccessibilityDelegate {
    public final int type;
    public final Object target;
    public final Object extra;

    /**
     * The arguments are stored crosswise: className goes into target and description into extra.
     */
    public TabAccessibilityDelegate(String description, String className) {
        type = 1;
        target = className;
        extra = description;
    }

    /**
     * Type 0 keeps the layout that owns lastUpdateTime in target and the tab strip to scroll in
     * extra.
     */
    public TabAccessibilityDelegate(VTabLayoutWithIcon vTabLayoutWithIcon, VTabLayoutInternal vTabLayout) {
        type = 0;
        target = vTabLayoutWithIcon;
        extra = vTabLayout;
    }

    @Override
    // android.view.View.AccessibilityDelegate
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        switch (type) {
            case 1:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // Removing the click action and also clearing clickable keeps accessibility
                // services from offering a tap on this node.
                accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                accessibilityNodeInfo.setContentDescription((String) extra);
                accessibilityNodeInfo.setClassName((String) target);
                accessibilityNodeInfo.setClickable(false);
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                return;
        }
    }

    @Override // android.view.View.AccessibilityDelegate
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        int tabCount;
        View tabView;
        switch (type) {
            case 0:
                // The platform's return value is passed back unchanged; the focus handling below
                // only adds side effects.
                boolean onRequestSendAccessibilityEvent = super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
                // Only this one event type can trigger the focus move; every other event passes
                // straight through.
                if (32768 == accessibilityEvent.getEventType()) {
                    // The timestamp is reset to 0 after it is read, so only the first matching
                    // event after an update can qualify. For example, an update at 1000 ms and an
                    // event at 1012 ms give a gap of 12, which qualifies; a later event measures
                    // against 0 and fails.
                    long timeGap = SystemClock.elapsedRealtime() - ((VTabLayoutWithIcon) target).lastUpdateTime;
                    ((VTabLayoutWithIcon) target).lastUpdateTime = 0L;
                    // focus arrived right after an update: move it to the last tab
                    if (timeGap < 20 && (tabCount = ((VTabLayoutInternal) extra).getTabCount() - 1) >= 0) {

                        // getTabAt may return null, and a tab may have no view; either case skips
                        // the scroll and the focus move.
                        TabItem selectedTab = ((VTabLayoutInternal) extra).getTabAt(tabCount);
                        if (selectedTab != null) {
                            tabView = selectedTab.tabView;
                        } else {
                            tabView = null;
                        }
                        if (tabView != null) {
                            ((VTabLayoutInternal) extra).scrollTo(((VTabLayoutInternal) extra).getTabOffset(tabCount), 0);
                            // Accessibility focus moves to the last tab once the scroll has
                            // brought it on screen.
                            final View endTab = tabView;
                            tabView.postDelayed(() -> endTab.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null), 10L);
                            LogUtils.debug("vtablayout_6.0.1.4", "requestEndFocus()");
                        }
                    }
                    // The time gap is logged whether or not the focus move happened, but only when
                    // debug logging is on.
                    if (LogUtils.debugEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("onRequestSendAccessibilityEvent(), time gap:");
                        sb.append(timeGap);
                        LogUtils.verbose("VTabLayoutWithIcon", sb.toString());
                    }

                }

                return onRequestSendAccessibilityEvent;
            default:
                return super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
        }

    }
}
