/*
 * Builds the app's dialogs. The generic resource-based and text-based dialogs pick a builder by
 * ROM version: VAlertDialogBuilder at 13 or above, otherwise an AlertDialogBuilder around a
 * platform AlertDialog.Builder. They then set the title, message, buttons and dismiss listener and
 * create the Dialog. The confirm and mobile-data dialogs use CustomDialogBuilder so clicks and
 * checkbox state are recorded on the builder. The mask-taking methods decode bit flags into
 * createDialog arguments, and showDialog also shows the result.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import dialog.AlertBuilder;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.evmevik.common.R;

import app.ui.AppContext;
import app.util.ResourceUtils;
import app.resources.DeviceUtils2;
import com.vivo.upgradelibrary.common.utils.DensityUtils;
import app.face.ui.FaceEditDialogListener;
import app.lorvorix.LiveDialogCancelListener;
import app.lorvorix.RemindCheckListener;
import ambient.effect.AppUpgradeHandler;
import modeldownload.DownloadDialogClickListener;
import dialog.VAlertDialogBuilder;
import dialog.AbstractDialogBuilder;
import dialog.AlertDialogBuilder;
import dialog.AlertParams;
import dialog.VDialog;
import dialog.DialogStyleConfig;
import kotlin.jvm.internal.Intrinsics;

public final class DialogFactory {

    /**
     * Resource-id variant: passing -1 for message leaves the message out, while the title and both
     * button ids are always applied. The dialog is returned without being shown.
     */
    public static Dialog createDialog(Context context, int title, int message, int positiveButtonTextRes, int negativeButtonTextRes, DialogInterface.OnClickListener onPositiveClickListener, DialogInterface.OnClickListener onNegativeClickListener, DialogInterface.OnDismissListener onDismissListener, boolean canceledOnTouchOutside, boolean cancelable) {
        Intrinsics.checkNotNullParameter(context, "context");
        float romVersion = DeviceUtils2.getRomVersion(context);
        boolean styleEnabled = DialogStyleConfig.enabled;
        AbstractDialogBuilder alertDialogBuilder;
        // Example: a ROM version of 12.5 takes the else branch, while 13.0 or higher gets
        // VAlertDialogBuilder.
        if (romVersion >= 13.0f) {
            alertDialogBuilder = new VAlertDialogBuilder(context, -2);
        } else {
            // below 13, wrap the platform AlertDialog.Builder
            AlertDialogBuilder systemDialogBuilder = new AlertDialogBuilder(context, -2);
            alertDialogBuilder = systemDialogBuilder;
            // The wrapper's fields are put in a fixed state, and builder is filled in just below,
            // before any setter runs on it.
            systemDialogBuilder.builder = null;
            systemDialogBuilder.titleText = null;
            systemDialogBuilder.titleView = null;
            systemDialogBuilder.deleteButton = false;
            systemDialogBuilder.confirmButton = true;
            // getIdentifier returns 0 when that package has no style of that name, so the themed
            // platform builder is used only when the lookup succeeds; otherwise the default dialog
            // theme applies.
            int identifier = alertDialogBuilder.context.getResources().getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
            if (identifier > 0) {
                systemDialogBuilder.builder = new AlertDialog.Builder(alertDialogBuilder.context, identifier);
            } else {
                systemDialogBuilder.builder = new AlertDialog.Builder(alertDialogBuilder.context);
            }
        }
        alertDialogBuilder.setTitle(title);
        if (message != -1) {
            alertDialogBuilder.setMessage(message);
        }
        alertDialogBuilder.setPositiveButton(positiveButtonTextRes, onPositiveClickListener);
        alertDialogBuilder.setNegativeButton(negativeButtonTextRes, onNegativeClickListener);
        alertDialogBuilder.setOnDismissListener(onDismissListener);
        Dialog dialogCreate = alertDialogBuilder.create();
        dialogCreate.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialogCreate.setCancelable(cancelable);
        dialogCreate.setCanceledOnTouchOutside(false);
        dialogCreate.setOnKeyListener(new BackKeyDismissListener(0));
        return dialogCreate;
    }

    /**
     * String variant of createDialog. Context, title, message and both button texts must be
     * non-null or checkNotNullParameter throws, and an empty message is simply omitted. Unlike
     * createDialog, it installs BackKeyDismissListener with kind 2.
     */
    public static Dialog createTextDialog(Context context, String title, String message, String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener onPositiveClickListener, DialogInterface.OnClickListener onNegativeClickListener, DialogInterface.OnDismissListener onDismissListener, boolean canceledOnTouchOutside, boolean cancelable) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(positiveButtonText, "positiveText");
        Intrinsics.checkNotNullParameter(negativeButtonText, "negativeText");
        float romVersion = DeviceUtils2.getRomVersion(context);
        boolean styleEnabled = DialogStyleConfig.enabled;
        AbstractDialogBuilder alertDialogBuilder;
        if (romVersion >= 13.0f) {
            alertDialogBuilder = new VAlertDialogBuilder(context, -2);
        } else {
            // below 13, wrap the platform AlertDialog.Builder
            AlertDialogBuilder systemDialogBuilder = new AlertDialogBuilder(context, -2);
            alertDialogBuilder = systemDialogBuilder;
            systemDialogBuilder.builder = null;
            systemDialogBuilder.titleText = null;
            systemDialogBuilder.titleView = null;
            systemDialogBuilder.deleteButton = false;
            systemDialogBuilder.confirmButton = true;
            int identifier = alertDialogBuilder.context.getResources().getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
            if (identifier > 0) {
                systemDialogBuilder.builder = new AlertDialog.Builder(alertDialogBuilder.context, identifier);
            } else {
                systemDialogBuilder.builder = new AlertDialog.Builder(alertDialogBuilder.context);
            }
        }
        alertDialogBuilder.setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            alertDialogBuilder.setMessage(message);
        }
        alertDialogBuilder.setPositiveButton(positiveButtonText, onPositiveClickListener);
        alertDialogBuilder.setNegativeButton(negativeButtonText, onNegativeClickListener);
        alertDialogBuilder.setOnDismissListener(onDismissListener);
        Dialog dialogCreate = alertDialogBuilder.create();
        dialogCreate.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialogCreate.setCancelable(cancelable);
        dialogCreate.setCanceledOnTouchOutside(false);
        dialogCreate.setOnKeyListener(new BackKeyDismissListener(2));
        return dialogCreate;
    }

    /**
     * Decodes defaultMask: bit 0x80 drops dismissListener, 0x100 sets canceledOnTouchOutside, and
     * 0x200 sets cancelable. Example: 0x280 gives no dismiss listener, cancelable true and
     * canceledOnTouchOutside false; other bits are ignored.
     */
    public static Dialog createDialogWithDefaults(Context context, int title, int message, int positiveButtonTextRes, int negativeButtonTextRes, DialogInterface.OnClickListener onPositiveClickListener, DialogInterface.OnClickListener onNegativeClickListener, FlagDismissListener dismissListener, int defaultMask) {
        return createDialog(context, title, message, positiveButtonTextRes, negativeButtonTextRes, onPositiveClickListener, onNegativeClickListener, (defaultMask & 0x80) != 0 ? null : dismissListener, (defaultMask & 0x100) != 0, (defaultMask & 0x200) != 0);
    }

    /**
     * Two-button confirm dialog whose negative button always reads cm_cancel. Bit 0x40 of
     * defaultMask removes the negative listener, and no other bit is read. The result is not
     * cancelable, either by back or by an outside touch.
     */
    public static VDialog createConfirmDialog(Context context, int titleRes, int positiveTextRes, FaceEditDialogListener onPositiveClickListener, FaceEditDialogListener onNegativeClickListener, int defaultMask) {
        int cancelRes = R.string.cm_cancel;
        FaceEditDialogListener negativeListener = (defaultMask & 0x40) != 0 ? null : onNegativeClickListener;
        Intrinsics.checkNotNullParameter(context, "context");
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(context, -3);
        // The strings come from the application's resources, not from the context argument.
        customDialogBuilder.setTitleText(AppContext.getApplication().getResources().getString(titleRes));
        // This goes through CustomDialogBuilder's override, so a positive click marks the builder
        // clicked; the negative button is not wrapped.
        customDialogBuilder.setPositiveButtonText(AppContext.getApplication().getResources().getString(positiveTextRes), onPositiveClickListener);
        customDialogBuilder.setNegativeButtonText(AppContext.getApplication().getResources().getString(cancelRes), negativeListener);
        // A dismiss wrapper is registered even though no callback is given.
        customDialogBuilder.setCheckCallback(null);
        VDialog dialogCreate = customDialogBuilder.create();
        dialogCreate.setCanceledOnTouchOutside(false);
        dialogCreate.setCancelable(false);
        return dialogCreate;
    }

    /**
     * Non-cancelable loading dialog showing message; the message is also given to the progress bar
     * as its accessibility status.
     */
    public static VDialog createLoadingDialog(Context context, String message) {
        VAlertDialogBuilder vAlertDialogBuilder = new VAlertDialogBuilder(context, -2);
        AlertBuilder alertBuilder = vAlertDialogBuilder.builder;
        // Cancelable is switched off in the builder params before create(), since this method
        // never calls setCancelable on the dialog itself.
        alertBuilder.params.cancelable = false;
        vAlertDialogBuilder.builder = alertBuilder;
        vAlertDialogBuilder.featureFlags |= 0x2000;
        vAlertDialogBuilder.setLoading(message);
        // The progress bar is read from the alert controller after setLoading; the null check
        // covers a controller without one.
        VProgressBar progressBar = (VProgressBar) (View) vAlertDialogBuilder.alertController.progressBar;
        if (progressBar != null) {
            progressBar.setAccessibilityCustomStatus(message);
        }
        VDialog vDialogCreate = vAlertDialogBuilder.create();
        vDialogCreate.setCanceledOnTouchOutside(false);
        vDialogCreate.setOnKeyListener(new KeyListenerAdapter(1, null));
        return vDialogCreate;
    }

    /**
     * Mobile-data warning with a checkbox. The box's state is recorded on the builder and
     * forwarded to remindCheckListener, cancel goes to cancelListener, and dialogCheckedCallback
     * is registered through setCheckCallback. The dialog is cancelable, including by an outside
     * touch.
     */
    public static VDialog createMobileDataDialog(Context context, DialogInterface.OnClickListener onPositiveClickListener, DialogInterface.OnClickListener onNegativeClickListener, LiveDialogCancelListener cancelListener, RemindCheckListener remindCheckListener, AppUpgradeHandler dialogCheckedCallback, boolean isChecked) {
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(context, -2);
        customDialogBuilder.setTitleText(ResourceUtils.getString(R.string.cm_mobile_data_tips));
        customDialogBuilder.setContentMessage(ResourceUtils.getString(R.string.cm_online_env_recognize_mobile_network));
        customDialogBuilder.addCheckBox(ResourceUtils.getString(R.string.cm_not_remind_any_more));
        customDialogBuilder.setPositiveButtonText(ResourceUtils.getString(R.string.cm_faq_dialog_continue), onPositiveClickListener);
        customDialogBuilder.setNegativeButtonText(ResourceUtils.getString(R.string.cm_cancel), onNegativeClickListener);
        // The checkbox added by addCheckBox is reached through loadingContainer.textColorAttr.
        // When it is null, neither the listener nor the initial state is applied.
        CompoundButton compoundButton = customDialogBuilder.loadingContainer.textColorAttr;
        if (compoundButton != null) {
            // The listener is attached before the setChecked call below. So an initial state that
            // differs from the box's current one already fires it: with isChecked true on an
            // unchecked box, checked becomes true and remindCheckListener is called once, before
            // create().
            compoundButton.setOnCheckedChangeListener(new FlagCheckedListener(customDialogBuilder, remindCheckListener));
        }
        AlertBuilder alertBuilder = customDialogBuilder.builder;
        // Cancel events are routed to cancelListener through the builder params, set before
        // create().
        alertBuilder.params.onCancelListener = cancelListener;
        customDialogBuilder.builder = alertBuilder;
        customDialogBuilder.setCheckCallback(dialogCheckedCallback);
        CompoundButton compoundButton2 = customDialogBuilder.loadingContainer.textColorAttr;
        if (compoundButton2 != null) {
            compoundButton2.setChecked(isChecked);
        }
        VDialog vDialogCreate = customDialogBuilder.create();
        vDialogCreate.setCanceledOnTouchOutside(true);
        vDialogCreate.setCancelable(true);
        return vDialogCreate;
    }

    /**
     * No-network dialog with fixed strings from the application resources, using the same builder
     * choice as createDialog. It is cancelable by back and by an outside touch, and unlike
     * createDialog it installs no key listener.
     */
    public static Dialog createNetworkDialog(Context context, DialogInterface.OnClickListener onPositiveClickListener, DialogInterface.OnClickListener onNegativeClickListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        float romVersion = DeviceUtils2.getRomVersion(context);
        boolean styleEnabled = DialogStyleConfig.enabled;
        AbstractDialogBuilder alertDialogBuilder;
        if (romVersion >= 13.0f) {
            alertDialogBuilder = new VAlertDialogBuilder(context, -2);
        } else {
            // below 13, wrap the platform AlertDialog.Builder
            AlertDialogBuilder systemDialogBuilder = new AlertDialogBuilder(context, -2);
            alertDialogBuilder = systemDialogBuilder;
            systemDialogBuilder.builder = null;
            systemDialogBuilder.titleText = null;
            systemDialogBuilder.titleView = null;
            systemDialogBuilder.deleteButton = false;
            systemDialogBuilder.confirmButton = true;
            int identifier = alertDialogBuilder.context.getResources().getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
            if (identifier > 0) {
                systemDialogBuilder.builder = new AlertDialog.Builder(alertDialogBuilder.context, identifier);
            } else {
                systemDialogBuilder.builder = new AlertDialog.Builder(alertDialogBuilder.context);
            }
        }
        alertDialogBuilder.setTitle(AppContext.getApplication().getResources().getString(R.string.cm_network_tips));
        alertDialogBuilder.setMessage(AppContext.getApplication().getResources().getString(R.string.cm_online_env_recognize_no_network));
        alertDialogBuilder.setPositiveButton(AppContext.getApplication().getResources().getString(R.string.cm_setup_network), onPositiveClickListener);
        alertDialogBuilder.setNegativeButton(AppContext.getApplication().getResources().getString(R.string.cm_cancel), onNegativeClickListener);
        Dialog dialogCreate = alertDialogBuilder.create();
        dialogCreate.setCanceledOnTouchOutside(true);
        dialogCreate.setCancelable(true);
        return dialogCreate;
    }

    /**
     * Uses the same mask decoding as createDialogWithDefaults, then shows the dialog. With a
     * non-Activity context, the window type is set to 2008 before show(). With an Activity, it is
     * shown only while the activity is not finishing; otherwise the dialog is still returned,
     * unshown.
     */
    public static Dialog showDialog(Context context, int title, int message, int positiveButtonTextRes, int negativeButtonTextRes, DialogInterface.OnClickListener onPositiveClickListener, DownloadDialogClickListener onNegativeClickListener, DismissCleanupListener dismissListener, int defaultMask) {
        DismissCleanupListener onDismissListener = (defaultMask & 0x80) != 0 ? null : dismissListener;
        boolean canceledOnTouchOutside = (defaultMask & 0x100) != 0;
        boolean cancelable = (defaultMask & 0x200) != 0;
        Intrinsics.checkNotNullParameter(context, "context");
        Dialog dialog = createDialog(context, title, message, positiveButtonTextRes, negativeButtonTextRes, onPositiveClickListener, onNegativeClickListener, onDismissListener, canceledOnTouchOutside, cancelable);
        if (!(context instanceof Activity)) {
            // without an activity the dialog is shown as a system window
            Window window = dialog.getWindow();
            if (window != null) {
                // getWindow can be null, in which case the dialog is shown without changing the
                // type.
                window.setType(2008);
            }
            dialog.show();
        } else if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
