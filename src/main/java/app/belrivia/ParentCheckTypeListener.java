/*
 * Forwards check-status changes from a frame's check box to the listener set on the owning
 * ToolbarChildFrame.
 */
package app.belrivia;

import android.widget.CompoundButton;

import com.torviria.widget.toolbar.VToolbarCheckBox;

public final class ParentCheckTypeListener implements VToolbarCheckBox.OnCheckTypeChangedListener {

    public final ToolbarChildFrame parent;

    public ParentCheckTypeListener(ToolbarChildFrame parent) {
        this.parent = parent;
    }

    @Override
    public void onStatusChanged(CompoundButton compoundButton, int statusType) {
        // Forwarding happens only while the parent has a listener and a check box and is in UI
        // mode 1, the mode that shows the check box.
        if (parent.checkTypeChangedListener == null) {
            return;
        }
        if (parent.checkBox == null) {
            return;
        }
        if (parent.viewGroupUIMode != 1) {
            return;
        }
        parent.checkTypeChangedListener.onStatusChanged(compoundButton, statusType);
    }
}
