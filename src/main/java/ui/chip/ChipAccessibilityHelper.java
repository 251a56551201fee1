/*
 * Exposes a Chip to accessibility services as virtual view 0, the chip itself, and virtual view 1,
 * labelled with the close-icon description. View 1 is hit-tested inside Chip.a(chip) whenever
 * chip.d() holds. It is listed only when the chip drawable's T flag is also set and chip.h is
 * non-null. A click on 0 goes to performClick and a click on 1 goes to the listener in chip.h.
 */
package ui.chip;

import android.text.TextUtils;
import android.view.View;

import app.ui.accessibility.AccessibilityAction;
import app.ui.accessibility.AccessibilityNodeInfoWrapper;

import com.google.android.material.R;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import explore.VirtualViewHelper;

public final class ChipAccessibilityHelper extends VirtualViewHelper {
    public final Chip chip;

    public ChipAccessibilityHelper(Chip c, Chip host) {
        super(host);
        this.chip = c;
    }

    @Override
    public final int getVirtualViewAt(float f, float f2) {
        int n = Chip.x;
        return this.chip.d() && Chip.a(this.chip).contains(f, f2) ? 1 : 0;
    }

    @Override
    public final void getVisibleVirtualViews(ArrayList arrayList) {
        boolean bl = false;
        arrayList.add(0);
        int n = Chip.x;
        Chip chip = this.chip;
        if (chip.d()) {
            ChipDrawable chipDrawable = chip.e;
            boolean bl2 = bl;
            if (chipDrawable != null) {
                bl2 = bl;
                if (chipDrawable.T) {
                    bl2 = true;
                }
            }
            if (bl2 && this.chip.h != null) {
                arrayList.add(1);
            }
        }
    }

    @Override
    public final boolean performActionForVirtualView(int n, int n2) {
        boolean handled = false;
        // Only action 16, AccessibilityNodeInfo's ACTION_CLICK, is handled. Any other action, or a
        // virtual id other than 0 or 1, returns false.
        if (n2 == 16) {
            Chip chip = this.chip;
            if (n == 0) {
                return chip.performClick();
            }
            // View 1 counts as handled only when chip.h is set, but the click sound always plays.
            // sendEventForVirtualView(1, 1) also runs whenever chip.t is true.
            if (n == 1) {
                chip.playSoundEffect(0);
                View.OnClickListener listener = chip.h;
                if (listener != null) {
                    listener.onClick(chip);
                    handled = true;
                }
                if (chip.t) {
                    chip.s.sendEventForVirtualView(1, 1);
                }
            }
        }
        return handled;
    }

    @Override
    public final void onInitializeNodeInfo(AccessibilityNodeInfoWrapper accessibilityNodeInfoWrapper) {
        Chip chip = this.chip;
        // The node is marked checkable only when chip.e() returns true.
        boolean bl = chip.e();
        accessibilityNodeInfoWrapper.info.setCheckable(bl);
        accessibilityNodeInfoWrapper.setClickable(chip.isClickable());
        accessibilityNodeInfoWrapper.setClassName(chip.getAccessibilityClassName());
        accessibilityNodeInfoWrapper.setText(chip.getText());
    }

    @Override
    public final void onPopulateNodeForVirtualView(int n, AccessibilityNodeInfoWrapper accessibilityNodeInfoWrapper) {
        // View 1 gets a description, bounds from Chip.b, a click action and the chip's enabled
        // state. Any other id gets an empty description and bounds from Chip.y.
        if (n == 1) {
            Chip chip = this.chip;
            CharSequence charSequence = chip.getCloseIconContentDescription();
            if (charSequence != null) {
                accessibilityNodeInfoWrapper.setContentDescription(charSequence);
            } else {
                // With no explicit description, the chip text is formatted into the close-icon
                // string and trimmed. Null or empty text is passed as "".
                charSequence = chip.getText();
                charSequence = chip.getContext().getString(R.string.mtrl_chip_close_icon_content_description, new Object[]{TextUtils.isEmpty(charSequence) ? "" : charSequence}).trim();
                accessibilityNodeInfoWrapper.setContentDescription(charSequence);
            }
            accessibilityNodeInfoWrapper.setBoundsInParent(Chip.b(chip));
            accessibilityNodeInfoWrapper.addAction(AccessibilityAction.clickAction);
            boolean bl = chip.isEnabled();
            accessibilityNodeInfoWrapper.info.setEnabled(bl);
            return;
        }
        accessibilityNodeInfoWrapper.setContentDescription("");
        accessibilityNodeInfoWrapper.setBoundsInParent(Chip.y);
    }

    @Override
    public final void setVirtualViewKeyboardFocused(int n, boolean bl) {
        // Only view 1 stores keyboard focus, in chip.n, before the chip's drawable state is
        // refreshed.
        if (n == 1) {
            Chip chip = this.chip;
            chip.n = bl;
            chip.refreshDrawableState();
        }
    }
}
