/*
 * Builds accessibility node info for a selectable item in one of two shapes chosen by mode. Mode 0
 * presents the view as a switch whose checked state is the selected flag and whose description is
 * the payload string. Any other mode presents it as a button described by a localized selected or
 * unselected word plus the payload's role name. The original delegate always runs first, so these
 * values override its own.
 */
package app.util;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import app.ui.accessibility.AccessibilityNodeInfoWrapper;
import app.compat.StringLogHelper;
import app.delegate.AccessibilityDelegateBase;
import app.facedata.FaceRole;

import com.vivo.evmevik.facedetect.R;
import app.base.AppContextHolder;

public final class CheckableDelegate extends AccessibilityDelegateBase {

    public final int mode;
    public final boolean selected;
    /**
     * Holds a String (which may be null) in mode 0 and a FaceRole in every other mode; the wrong
     * type throws ClassCastException when the node is built.
     */
    public final Object payload;

    public CheckableDelegate(int mode, Object payload, boolean selected) {
        super();
        this.mode = mode;
        this.selected = selected;
        this.payload = payload;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoWrapper nodeInfo) {
        View.AccessibilityDelegate delegate = this.originalDelegate;
        AccessibilityNodeInfo info = nodeInfo.info;
        switch (mode) {
            default -> {
                delegate.onInitializeAccessibilityNodeInfo(host, info);
                nodeInfo.setClassName("android.widget.Button");
                StringBuilder sb = new StringBuilder();
                String state;
                if (selected) {
                    state = StringLogHelper.getString(AppContextHolder.getApplication(), R.string.talkback_selected, "getString(...)");
                } else {
                    state = StringLogHelper.getString(AppContextHolder.getApplication(), R.string.talkback_unselected, "getString(...)");
                }
                // Produces text of the form "<state word>,<roleName>", so the state is read before
                // the name.
                sb.append(state);
                sb.append(',');
                sb.append(((FaceRole) payload).roleName);
                nodeInfo.setContentDescription(sb.toString());
            }

            case 0 -> {
                delegate.onInitializeAccessibilityNodeInfo(host, info);
                nodeInfo.setClassName("android.widget.Switch");
                info.setChecked(selected);
                String description = (String) payload;
                // A null description leaves whatever the original delegate set.
                if (description != null) {
                    nodeInfo.setContentDescription(description);
                }
            }
        }
    }
}
