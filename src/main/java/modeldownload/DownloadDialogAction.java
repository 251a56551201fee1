/*
 * Builds and shows the model-download dialogs of a ModelDownloadController, one dialog kind for
 * each stateId, and also serves as the Kotlin one-argument callback that the controller runs with
 * an activity. invoke sends state 0 to a re-check of the download. It sends every other state to
 * showDialog, with the argument cast to FragmentActivity. Each showDialog branch creates its
 * dialog and wires click listeners, which are DownloadDialogClickListener instances bound to the
 * same controller with their own codes. It then stores the dialog in a controller field and hands
 * it to the controller's dialogShower. State 1 creates a state-0 instance as its activity-result
 * callback, so the two states work as a pair.
 */
package modeldownload;

import dialog.AbstractDialogBuilder;
import dialog.AlertDialogBuilder;
import dialog.VAlertDialogBuilder;
import dialog.VDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.StringFormatter;
import androidx.fragment.app.FragmentActivity;

import app.dialog.BackKeyDismissListener;
import app.dialog.DialogFactory;
import app.dialog.KeyListenerWrapper;
import app.resources.DeviceUtils2;
import app.ui.AppContext;
import app.util.PackageUtils;
import app.util.VisionLog;

import com.vivo.evmevik.common.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds no state beyond its two final fields, so a given instance always takes the same branch.
 * super(1) declares arity one for Kotlin's Lambda base.
 */
public final class DownloadDialogAction extends Lambda implements Function1 {
    /**
     * Chooses the branch in both invoke and showDialog. 0 handles an activity result, 1 to 8 each
     * pick a dialog, and any other value falls to the default no-network dialog.
     */
    public final int stateId;
    /**
     * Every branch reads or writes dialog fields on this controller, so the controller is where a
     * shown dialog is later found, for example by ModelDownloadCallback when it dismisses one.
     */
    public final ModelDownloadController controller;

    public DownloadDialogAction(ModelDownloadController modelDownloadController, int i) {
        super(1);
        this.stateId = i;
        this.controller = modelDownloadController;
    }

    /**
     * Always returns Unit.INSTANCE. The expected argument type depends on stateId, so an argument
     * of the wrong type fails with a ClassCastException at the cast.
     */
    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.stateId) {
            case 0:
                androidx.activity.result.ActivityResult it = (androidx.activity.result.ActivityResult) obj;
                // A null result throws, but the result's content is never read. Any return from
                // the settings screen re-runs checkDownload with null, true and 1.
                Intrinsics.checkNotNullParameter(it, "it");
                ModelDownloadController.checkDownload(this.controller, null, true, 1);
                return unit;
            case 1:
                // Cases 1 to 8 and the default all do the same thing here; the real split by
                // stateId happens again inside showDialog.
                showDialog((FragmentActivity) obj);
                return unit;
            case 2:
                showDialog((FragmentActivity) obj);
                return unit;
            case 3:
                showDialog((FragmentActivity) obj);
                return unit;
            case 4:
                showDialog((FragmentActivity) obj);
                return unit;
            case 5:
                showDialog((FragmentActivity) obj);
                return unit;
            case 6:
                showDialog((FragmentActivity) obj);
                return unit;
            case 7:
                showDialog((FragmentActivity) obj);
                return unit;
            case 8:
                showDialog((FragmentActivity) obj);
                return unit;
            default:
                showDialog((FragmentActivity) obj);
                return unit;
        }
    }

    /**
     * Each branch first requires a non-null activity. A dialog stored in a controller field
     * replaces whatever that field held before, and nothing in this method dismisses the previous
     * one.
     */
    public final void showDialog(FragmentActivity it) {
        switch (this.stateId) {
            case 1:
                Intrinsics.checkNotNullParameter(it, "it");
                AtomicInteger atomicInteger = PackageUtils.requestCounter;
                // Opens the Wi-Fi settings screen and registers a state-0 instance as the result
                // callback, so coming back triggers checkDownload. The boolean returned by
                // startActivityWithCallback is only logged.
                StringFormatter.logResult("jump setting success :", PackageUtils.startActivityWithCallback(it, new Intent("android.settings.WIFI_SETTINGS"), new DownloadDialogAction(this.controller, 0)), "ModelDownloadController");
                break;
            case 2:
                Intrinsics.checkNotNullParameter(it, "it");
                modeldownload.DownloadDialogClickListener downloadDialogClickListener = new modeldownload.DownloadDialogClickListener(this.controller, 2);
                modeldownload.DownloadDialogClickListener downloadDialogClickListener0 = new modeldownload.DownloadDialogClickListener(this.controller, 3);
                AbstractDialogBuilder dialogBuilderV;
                // A ROM version of 13.0 or newer uses VAlertDialogBuilder. Older ROMs get an
                // AlertDialogBuilder whose fields are reset by hand and whose inner
                // AlertDialog.Builder is picked by a theme lookup. For example, a ROM reporting
                // 12.5 takes the else branch.
                if (DeviceUtils2.getRomVersion(it) >= 13.0f) {
                    dialogBuilderV = new VAlertDialogBuilder(it, -2);
                } else {
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(it, -2);
                    alertDialogBuilder.alertBuilder = null;
                    alertDialogBuilder.customView = null;
                    alertDialogBuilder.customTitle = null;
                    alertDialogBuilder.messageSet = false;
                    // customLayout is true here, which matches this dialog receiving a content
                    // layout through setView rather than a message.
                    alertDialogBuilder.customLayout = true;
                    // prefer the system dialog theme when the ROM provides it
                    int identifier = alertDialogBuilder.context.getResources()
                            .getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
                    // getIdentifier returns 0 when no such style exists. A positive id therefore
                    // means the ROM ships the theme and the builder uses it; otherwise the
                    // context's default dialog theme applies.
                    if (identifier > 0) {
                        alertDialogBuilder.alertBuilder = new AlertDialog.Builder(alertDialogBuilder.context, identifier);
                    } else {
                        alertDialogBuilder.alertBuilder = new AlertDialog.Builder(alertDialogBuilder.context);
                    }
                    dialogBuilderV = alertDialogBuilder;
                }

                dialogBuilderV.setTitle(R.string.cm_setting_img_des);
                dialogBuilderV.setView(R.layout.cm_dialog_download_progress_inscreen);
                // The positive button maps to listener code 2 and the negative button to code 3,
                // both bound to this controller.
                dialogBuilderV.setPositiveButton(R.string.cm_dialog_progress_background_download, downloadDialogClickListener);
                dialogBuilderV.setNegativeButton(R.string.cm_dialog_progress_cancel_download, downloadDialogClickListener0);
                android.app.Dialog dialog = dialogBuilderV.create();
                // Touching outside cannot cancel the dialog; back-key presses go to
                // BackKeyDismissListener with code 3.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(new BackKeyDismissListener(3));
                // Stored as progressDialog before show(). ModelDownloadCallback.onError later
                // dismisses this field and sets it back to null.
                this.controller.progressDialog = dialog;
                dialog.show();
                ModelDownloadController modelDownloadController = this.controller;
                // dialogShower is notified after show(), and it reads the field that was just set.
                modelDownloadController.dialogShower.onShow(modelDownloadController.progressDialog);
                break;
            case 3:
                Intrinsics.checkNotNullParameter(it, "it");
                // The installing message comes from the application's resources, not from the
                // activity passed in.
                String appString = AppContext.getApplication2().getResources().getString(R.string.cm_notification_installing);
                Intrinsics.checkNotNullExpressionValue(appString, "getString(...)");
                modeldownload.ModelDownloadController modelDownloadController0 = this.controller;
                VDialog dialog0 = DialogFactory.createLoadingDialog(it, appString);
                // Stored as confirmDialog, which is the dialog that
                // ModelDownloadCallback.onStatusChanged closes when the unzip result arrives,
                // whether it succeeded or failed.
                modelDownloadController0.confirmDialog = dialog0;
                // uiCallback becomes the dismiss listener. It is the same object that
                // UpdateConfirmClickListener calls onDismiss on.
                dialog0.setOnDismissListener(this.controller.uiCallback);
                android.app.Dialog dialog1 = this.controller.confirmDialog;
                // show() is guarded by a null check on the field, and dialogShower is notified
                // with the field's value in either case.
                if (dialog1 != null) {
                    dialog1.show();
                }
                modeldownload.ModelDownloadController modeldownload_ModelDownloadController = this.controller;
                modeldownload_ModelDownloadController.dialogShower.onShow(modeldownload_ModelDownloadController.confirmDialog);
                break;
            case 4:
                Intrinsics.checkNotNullParameter(it, "it");
                // The confirm button maps to listener code 5 and cancel to code 6. uiCallback and
                // the flag 512 are passed on to DialogFactory.showDialog. No show() call follows
                // in this branch.
                Dialog dialog2 = DialogFactory.showDialog(it, R.string.cm_dialog_progress_downloading, R.string.cm_dialog_tips_continue_download, R.string.cm_confirm, R.string.cm_dialog_progress_cancel_download, new DownloadDialogClickListener(this.controller, 5), new DownloadDialogClickListener(this.controller, 6), this.controller.uiCallback, 512);
                dialog2.setOnKeyListener(new BackKeyDismissListener(8));
                // Kept as unzipDialog; back-key presses go to BackKeyDismissListener code 8.
                this.controller.unzipDialog = dialog2;
                this.controller.dialogShower.onShow(dialog2);
                break;
            case 5:
                Intrinsics.checkNotNullParameter(it, "it");
                // Network-error prompt where retry maps to listener code 7 and cancel to code 8.
                // It is kept as envErrorDialog with back-key code 9.
                Dialog dialog3 = DialogFactory.showDialog(it, R.string.cm_dialog_progress_downloading, R.string.cm_network_error_tips, R.string.cm_retry, R.string.cm_dialog_progress_cancel_download, new DownloadDialogClickListener(this.controller, 7), new DownloadDialogClickListener(this.controller, 8), this.controller.uiCallback, 256);
                dialog3.setOnKeyListener(new BackKeyDismissListener(9));
                this.controller.envErrorDialog = dialog3;
                this.controller.dialogShower.onShow(dialog3);
                break;
            case 6:
                Intrinsics.checkNotNullParameter(it, "it");
                modeldownload.DownloadDialogClickListener downloadDialogClickListener1 = new modeldownload.DownloadDialogClickListener(this.controller, 9);
                modeldownload.DownloadDialogClickListener downloadDialogClickListener2 = new modeldownload.DownloadDialogClickListener(this.controller, 10);
                AbstractDialogBuilder dialogBuilderV0;
                // Same ROM split as state 2, but with the general title and layout and listener
                // codes 9 and 10. The result replaces progressDialog just as state 2 does, so only
                // one of the two progress dialogs is tracked at a time.
                if (DeviceUtils2.getRomVersion(it) >= 13.0f) {
                    dialogBuilderV0 = new VAlertDialogBuilder(it, -2);
                } else {
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(it, -2);
                    dialogBuilderV0 = alertDialogBuilder;
                    alertDialogBuilder.alertBuilder = null;
                    alertDialogBuilder.customView = null;
                    alertDialogBuilder.customTitle = null;
                    alertDialogBuilder.messageSet = false;
                    alertDialogBuilder.customLayout = true;
                    int identifier = dialogBuilderV0.context.getResources()
                            .getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
                    if (identifier > 0) {
                        alertDialogBuilder.alertBuilder = new AlertDialog.Builder(dialogBuilderV0.context, identifier);
                    } else {
                        alertDialogBuilder.alertBuilder = new AlertDialog.Builder(dialogBuilderV0.context);
                    }
                }

                dialogBuilderV0.setTitle(R.string.cm_dialog_download_title);
                dialogBuilderV0.setView(R.layout.cm_dialog_download_progress);
                dialogBuilderV0.setPositiveButton(R.string.cm_dialog_progress_background_download, downloadDialogClickListener1);
                dialogBuilderV0.setNegativeButton(R.string.cm_dialog_progress_cancel_download, downloadDialogClickListener2);
                android.app.Dialog dialog4 = dialogBuilderV0.create();
                dialog4.setCanceledOnTouchOutside(false);
                // The back key uses listener code 4 here, distinct from code 3 used by the
                // in-screen variant in state 2.
                dialog4.setOnKeyListener(new BackKeyDismissListener(4));
                this.controller.progressDialog = dialog4;
                dialog4.show();
                ModelDownloadController modelDownloadController1 = this.controller;
                modelDownloadController1.dialogShower.onShow(modelDownloadController1.progressDialog);
                break;
            case 7:
                Intrinsics.checkNotNullParameter(it, "it");
                modeldownload.DownloadDialogClickListener downloadDialogClickListener3 = new modeldownload.DownloadDialogClickListener(this.controller, 11);
                AbstractDialogBuilder dialogBuilderV1;
                // Server-error dialog. It passes -1 where the progress dialogs pass -2, and
                // customLayout is false, which matches its use of setMessage instead of setView.
                if (DeviceUtils2.getRomVersion(it) >= 13.0f) {
                    dialogBuilderV1 = new VAlertDialogBuilder(it, -1);
                } else {
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(it, -1);
                    dialogBuilderV1 = alertDialogBuilder;
                    alertDialogBuilder.alertBuilder = null;
                    alertDialogBuilder.customView = null;
                    alertDialogBuilder.customTitle = null;
                    alertDialogBuilder.messageSet = false;
                    alertDialogBuilder.customLayout = false;
                    int identifier = dialogBuilderV1.context.getResources()
                            .getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
                    if (identifier > 0) {
                        alertDialogBuilder.alertBuilder = new AlertDialog.Builder(dialogBuilderV1.context, identifier);
                    } else {
                        alertDialogBuilder.alertBuilder = new AlertDialog.Builder(dialogBuilderV1.context);
                    }
                }

                dialogBuilderV1.setTitle(R.string.cm_server_error);
                dialogBuilderV1.setMessage(R.string.cm_cannot_experience_image_description);
                // Only one button is set, using listener code 11; there is no negative button.
                dialogBuilderV1.setPositiveButton(R.string.cm_user_confirm, downloadDialogClickListener3);
                android.app.Dialog dialog5 = dialogBuilderV1.create();
                dialog5.setCanceledOnTouchOutside(false);
                dialog5.setOnKeyListener(new BackKeyDismissListener(5));
                // Dialog.setOnKeyListener holds a single listener, so from here on the
                // KeyListenerWrapper bound to the controller is the one in effect.
                dialog5.setOnKeyListener(new KeyListenerWrapper(1, this.controller));
                this.controller.serverErrorDialog = dialog5;
                // The dismiss listener is uiCallback, as in state 3, attached before the dialog is
                // shown.
                dialog5.setOnDismissListener(this.controller.uiCallback);
                android.app.Dialog dialog6 = this.controller.serverErrorDialog;
                if (dialog6 != null) {
                    // Unlike the other states, an exception from show() is caught and logged.
                    // dialogShower still receives the dialog afterwards.
                    try {
                        dialog6.show();
                    } catch (Exception e) {
                        VisionLog.errorWithThrowable("DialogUtil", "showDialog: ", e);
                    }
                }
                modeldownload.ModelDownloadController modelDownloadController2 = this.controller;
                modelDownloadController2.dialogShower.onShow(modelDownloadController2.serverErrorDialog);
                break;
            case 8:
                Intrinsics.checkNotNullParameter(it, "it");
                // Storage-shortage dialog, which UpdateConfirmClickListener opens when free space
                // is too low. The clear button maps to code 12 and cancel to code 13. No dismiss
                // listener is passed (null), and the flag is 896.
                Dialog dialog7 = DialogFactory.createDialogWithDefaults(it, R.string.cm_dialog_storage_lack_title, R.string.cm_dialog_storage_lack_content, R.string.cm_dialog_storage_clear, R.string.cm_cancel, new DownloadDialogClickListener(this.controller, 12), new DownloadDialogClickListener(this.controller, 13), null, 896);
                dialog7.setOnKeyListener(new BackKeyDismissListener(10));
                this.controller.warningDialog = dialog7;
                // This branch shows the dialog itself before notifying dialogShower, reading the
                // warningDialog field it just set.
                dialog7.show();
                this.controller.dialogShower.onShow(this.controller.warningDialog);
                break;
            // A direct call lands here for stateId 0 and for any value outside 1 to 8. Through
            // invoke, only values outside 0 to 8 land here, because invoke handles 0 separately.
            default:
                Intrinsics.checkNotNullParameter(it, "it");
                // No-network prompt where set-up-network maps to code 14 and confirm to code 15.
                // It is kept as waitDialog with back-key code 11.
                Dialog dialog8 = DialogFactory.showDialog(it, R.string.cm_find_goods_dialog_hint, R.string.cm_dialog_tips_no_network, R.string.cm_setup_network, R.string.cm_user_confirm, new DownloadDialogClickListener(this.controller, 14), new DownloadDialogClickListener(this.controller, 15), this.controller.uiCallback, 512);
                dialog8.setOnKeyListener(new BackKeyDismissListener(11));
                this.controller.waitDialog = dialog8;
                this.controller.dialogShower.onShow(dialog8);
                break;
        }
    }
}
