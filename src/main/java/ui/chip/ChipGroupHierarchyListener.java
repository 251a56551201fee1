/*
 * Keeps a ChipGroup's checkable group (chipGroup.h) in step with its Chip children, then forwards
 * each event to passThroughListener if one is set. An added chip is registered in map a under its
 * id and gets an internal check listener. A removed chip loses that listener and its id is removed
 * from both a and b.
 */
package ui.chip;

import views.AccessibilityHelper;
import views.ViewIds;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import app.concurrent.ViewBridge;

import java.util.WeakHashMap;

public final class ChipGroupHierarchyListener
implements ViewGroup.OnHierarchyChangeListener {
    public ViewGroup.OnHierarchyChangeListener passThroughListener;
    public final ChipGroup chipGroup;

    public ChipGroupHierarchyListener(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override
    public final void onChildViewAdded(View view, View view2) {
        ChipGroup chipGroup = this.chipGroup;
        if (view == chipGroup && view2 instanceof Chip) {
            // -1 is View.NO_ID. Entries in a are keyed by id, so a chip without an id gets a
            // generated one first.
            if (view2.getId() == -1) {
                WeakHashMap viewMap = AccessibilityHelper.viewMap;
                view2.setId(ViewIds.generateViewId());
            }
            com.google.android.material.internal.a_2 checkableGroup = chipGroup.h;
            Chip chip = (Chip) view2;
            checkableGroup.a.put(chip.getId(), chip);
            // A chip that is already checked when added is also passed to checkableGroup.a(chip).
            if (chip.isChecked()) {
                checkableGroup.a(chip);
            }
            chip.setInternalOnCheckedChangeListener(new ViewBridge(11, checkableGroup));
        }
        // Forwarding runs for every child change, including children that are not chips and
        // parents other than chipGroup.
        ViewGroup.OnHierarchyChangeListener listener = this.passThroughListener;
        if (listener != null) {
            listener.onChildViewAdded(view, view2);
        }
    }

    @Override
    public final void onChildViewRemoved(View view, View view2) {
        ChipGroup chipGroup = this.chipGroup;
        if (view == chipGroup && view2 instanceof Chip) {
            com.google.android.material.internal.a_2 checkableGroup = chipGroup.h;
            com.google.android.material.internal.h_2 checkable = (Chip) view2;
            checkable.setInternalOnCheckedChangeListener(null);
            checkableGroup.a.remove(Integer.valueOf(checkable.getId()));
            checkableGroup.b.remove(checkable.getId());
        }
        ViewGroup.OnHierarchyChangeListener listener = this.passThroughListener;
        if (listener != null) {
            listener.onChildViewRemoved(view, view2);
        }
    }
}
