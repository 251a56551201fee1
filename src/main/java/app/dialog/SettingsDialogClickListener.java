/*
 * Click listener for settings-related dialogs that picks its behaviour by action. Action 1 reports
 * a voice setting analytics event, action 2 dismisses the dialog, and any other value does
 * nothing.
 */
package app.dialog;

import android.content.DialogInterface;

import app.event.IdGenerator;
import app.event.VoiceSettingEvent;
import app.findgoods.popup.FindGoodListPopupFragment;

import com.vivo.evmevik.facedetect.activity.FaceActivity;
import com.vivo.evmevik.settings.ui.SettingsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public SettingsDialogClickListener(final int action) {
        this.action = action;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        switch (action) {
        case 0:
            break;
        case 1:
            final int i3 = FaceActivity.UNSET;
            // Reports the event with the values "0" and 3. This branch does not dismiss the dialog
            // itself.
            IdGenerator.reportEvent("A678|10104", //
                    new VoiceSettingEvent("0", 3));
            break;
        case 2:
            final int i4 = FindGoodListPopupFragment.DEFAULT_FLAG;
            // Requires a non-null dialog. This is the only branch that calls dismiss explicitly.
            Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
            dialogInterface.dismiss();
            break;
        default:
            final int i2 = SettingsActivity.INITIAL_VALUE;
            break;
        }
    }
}
