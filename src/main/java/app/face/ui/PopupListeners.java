/*
 * One listener class serves two screens, and the action int means something different for each.
 * Built with a PopupFragmentActivity, it pads the panel for window insets, and action is the top
 * padding. Built with a FaceEditActivity, it handles toolbar menu clicks, and action is the menu
 * item id that opens the delete dialog. Each callback casts owner to its own activity type, so an
 * instance works only for the callback matching its constructor.
 */
package app.face.ui;


import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.ui.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import dialog.VDialog;
import app.dialog.DialogFactory;
import app.util.UiUtils;
import app.util.VisionLog;

import com.vivo.evmevik.facedetect.R;
import com.vivo.evmevik.facedetect.activity.FaceEditActivity;
import com.vivo.evmevik.findgoods.popuplist.ui.PopupFragmentActivity;

public final class PopupListeners implements Toolbar.OnMenuItemClickListener, OnApplyWindowInsetsListener {
    public final int action;
    public final BaseActivity owner;

    public PopupListeners(PopupFragmentActivity popupFragmentActivity, int action) {
        this.owner = popupFragmentActivity;
        this.action = action;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat a0) {
        PopupFragmentActivity activity = (PopupFragmentActivity) this.owner;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
        Insets f = a0.getInsets(WindowInsetsCompat.Type.navigationBars());
        Intrinsics.checkNotNullExpressionValue(f, "getInsets(...)");
        View view2 = activity.panelParent;
        if (view2 != null) {
            // Bottom padding is the navigation bar inset plus a scaled 28 margin. With a 48 px
            // inset and scaleDensityPx(28f) giving 84, the padding is 132 px.
            view2.setPadding(0, this.action, 0, f.bottom + UiUtils.scaleDensityPx(28.0f));
        }
        // The insets are returned as received, not consumed.
        return a0;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        FaceEditActivity activity = (FaceEditActivity) this.owner;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (menuItem.getItemId() == this.action) {
            Dialog dialog = activity.pendingDialog;
            // The confirmation dialog is built once and cached in pendingDialog, with
            // FaceEditDialogListener codes 1 and 2 as its two button handlers.
            if (dialog == null) {
                activity.pendingDialog = DialogFactory.createConfirmDialog(activity, R.string.face_edit_delete_dialog_title, R.string.cm_delete, new FaceEditDialogListener(1, activity), new FaceEditDialogListener(2, activity), 148);
            }
            Dialog dialog2 = activity.pendingDialog;
            if ((dialog2 instanceof VDialog) || (dialog2 instanceof AlertDialog)) {
                // The dialog is shown only when it is not already showing, so repeated taps do not
                // stack it.
                if (dialog2 != null && !dialog2.isShowing()) {
                    VDialog vDialog = activity.pendingDialog;
                    if (vDialog != null) {
                        try {
                            vDialog.show();
                        } catch (Exception e) {
                            VisionLog.errorWithThrowable("DialogUtil", "showDialog: ", e);
                        }
                    }
                }
            }
        }
        // Returns true for every menu item, including ids that do not match action.
        return true;
    }

    public PopupListeners(int action, FaceEditActivity faceEditActivity) {
        this.action = action;
        this.owner = faceEditActivity;
    }
}
