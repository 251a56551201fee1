/*
 * Handles a click on a privacy compliance view's checkbox row, and the constructor picks the mode.
 * Arguments in the order view, checkbox, text give mode 0, which flips the checkbox on click,
 * while the order view, text, checkbox gives mode 1, which leaves its state unchanged.
 */
package app.privacy;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.torviria.widget.selection.VCheckBox;

public final class CheckBoxClickListener implements View.OnClickListener {
    public final int mode;
    public final BasePrivacyComplianceView privacyView;
    public final VCheckBox checkBox;
    public final String itemText;

    public CheckBoxClickListener(BasePrivacyComplianceView privacyView, VCheckBox checkBox, String itemText) {
        this.mode = 0;
        this.privacyView = privacyView;
        this.checkBox = checkBox;
        this.itemText = itemText;
    }

    public CheckBoxClickListener(BasePrivacyComplianceView privacyView, String itemText, VCheckBox checkBox) {
        this.mode = 1;
        this.privacyView = privacyView;
        this.itemText = itemText;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        String itemText = this.itemText;
        VCheckBox checkBox = this.checkBox;
        BasePrivacyComplianceView privacyView = this.privacyView;
        switch (mode) {
            case 0:
                // Only mode 0 changes the checkbox, toggling it from its current state, so a row
                // click acts like a tap on the box.
                checkBox.setChecked(!checkBox.isChecked());
                // When the view has a check listener set, itemText must be non-null or the Kotlin
                // null check throws NullPointerException.
                if (privacyView.mOnCheckListener != null) {
                    checkBox.isChecked();
                    Intrinsics.checkNotNullParameter(itemText, "s");
                }
                return;
            default:
                // Mode 1 runs the same check-listener guard without toggling the checkbox first.
                if (privacyView.mOnCheckListener != null) {
                    checkBox.isChecked();
                    Intrinsics.checkNotNullParameter(itemText, "s");
                }
                return;
        }
    }
}
