/*
 * Routes clicks on the settings screen's views to SettingsActivity, with one listener per view and
 * the branch chosen by the action code passed in. Most branches call an activity method, or flip a
 * ToggleSwitch and pass the new state to the activity. Others open the privacy agreement through
 * ARouter, start an upgrade query whose result arrives in SettingsUpgradeListener, open a web
 * page, go back or scroll to the top. Account handling is the longest path: by brand, login state
 * and ROM version it opens the account page, starts sign-in, or shows a logout confirmation wired
 * to LogoutClickListener.
 */
package settingsui;

import dialog.AbstractDialogBuilder;
import dialog.AlertDialogBuilder;
import dialog.DialogStyleConfig;
import dialog.VAlertDialogBuilder;

import app.account.AccountHelper;
import app.dialog.SettingsDialogClickListener;
import app.event.IdGenerator;
import app.flags.ScanFlags;
import app.resources.DeviceUtils2;
import app.switchview.ToggleSwitch;
import app.ui.AppContext;
import app.util.PackageUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torviria.widget.listitem.VListContent;
import com.tencent.mmkv.MMKV;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.settings.ui.SettingsActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 9 each have their own case; any other value scrolls the page to the top.
     */
    public final int action;

    public final SettingsActivity activity;

    public SettingsClickListener(int action, SettingsActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        SettingsActivity settingsActivity = this.activity;
        switch (action) {
            // Actions 0, 7 and 8 all call the same image description handler. 0 and 7 are the row's
            // (8 its download button, the switch): the row's model check is not the switch's, so
            // once the model is ready the gallery picker opens (SettingsTaskLambda 1).
            case 0: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                // Throws NullPointerException at once if the listener was built with a null
                // activity; every branch repeats this check.
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.onImageDesClick();
                // The flag is cleared only after onImageDesClick returns, which action 8 does not
                // do.
                settingsActivity.needsDownloadCheck = false;
                return;
            }
            case 1: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                ToggleSwitch toggleSwitch = settingsActivity.cloudImageDesSwitch;
                if (toggleSwitch != null) {
                    // The switch is toggled first, so setCloudImageDesEnabled receives the new
                    // state, not the old one; with no switch bound the click does nothing.
                    toggleSwitch.setChecked(!toggleSwitch.isCheckedState());
                    settingsActivity.setCloudImageDesEnabled(toggleSwitch.isCheckedState());
                }
                return;
            }
            case 2: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                VListContent addShortcutItem = settingsActivity.addShortcutItem;
                // The switch is used only if the list item exists and its switch view is a
                // ToggleSwitch; otherwise it is null.
                View switchView = addShortcutItem != null ? addShortcutItem.getSwitchView() : null;
                ToggleSwitch toggleSwitch2 = switchView instanceof ToggleSwitch ? (ToggleSwitch) switchView : null;
                if (toggleSwitch2 != null && toggleSwitch2.isCheckedState()) {
                    toggleSwitch2.setChecked(false);
                    // A checked switch is turned off and the shortcut update is requested with
                    // false.
                    settingsActivity.updateDesktopShortcut(false);
                    return;
                } else {
                    // With no switch found this path still runs, so the shortcut update is
                    // requested with true even though nothing on screen changes.
                    if (toggleSwitch2 != null) {
                        toggleSwitch2.setChecked(true);
                    }
                    settingsActivity.updateDesktopShortcut(true);
                    return;
                }
            }
            case 3: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // The stored licence version defaults to -1 when never saved and is written only
                // when the current value is newer, so it never goes down. Example: stored 3 and
                // current 5 stores 5, while stored 5 and current 5 writes nothing.
                int savedVersion = MMKV.g().d(-1, "home_license_version_update_key");
                int currentVersion = ScanFlags.status;
                if (currentVersion > savedVersion) {
                    MMKV.g().i(currentVersion, "home_license_version_update_key");
                }
                // The privacy page opens with startTimer set to true whether or not the stored
                // version changed.
                ARouter.getInstance().build("/module_settings/privacy_agreement_activity").withBoolean("startTimer", true).navigation();
                IdGenerator.reportIntValue(4);
                return;
            }
            case 4: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // The query result comes back to SettingsUpgradeListener.onUpgradeQueryResult,
                // which does not read the action code; code 3 would only matter for toggles, where
                // it reaches the default branch.
                UpgrageModleHelper.getInstance().doQueryProgress(UpgradeConfigure.getConfigure(67108864), new SettingsUpgradeListener(3, settingsActivity), null);
                IdGenerator.reportIntValue(5);
                return;
            }
            case 5: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // Any exception from starting the viewer, such as no app able to handle
                // ACTION_VIEW, is logged and the click ends there.
                try {
                    Uri uri = Uri.parse("https://beian.miit.gov.cn/");
                    settingsActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
                    return;
                } catch (Exception e) {
                    VisionLog.errorWithThrowable("SettingsActivity", e.getMessage(), e);
                    return;
                }
            }
            case 6: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                String str = Build.BRAND;
                boolean isVivoBrand = Intrinsics.areEqual(str, "vivo");
                if (!isVivoBrand) {
                    isVivoBrand = Intrinsics.areEqual(str, "iQOO");
                }
                // Devices whose brand matches either string exactly go straight to the account
                // page, whatever the login state.
                if (isVivoBrand) {
                    AccountHelper.getInstance().toVivoAccount(settingsActivity);
                    return;
                }
                // On other brands a signed-in user is asked to confirm logout, while a signed-out
                // user falls through to loginEvmeVik.
                if (AccountHelper.getInstance().isLoggedIn()) {
                    // Code 0 makes the confirm button sign out; the cancel button uses
                    // SettingsDialogClickListener with code 3.
                    LogoutClickListener logoutClickListener = new LogoutClickListener(0, settingsActivity);
                    SettingsDialogClickListener settingsDialogClickListener = new SettingsDialogClickListener(3);
                    // The ROM version picks the builder: 13.0 and above uses VAlertDialogBuilder,
                    // while anything lower, such as 12.5, takes the AlertDialogBuilder path below.
                    // Both paths set the same title, message and buttons.
                    float romVersion = DeviceUtils2.getMergedRomVersion(settingsActivity);
                    boolean dialogStyleEnabled = DialogStyleConfig.enabled;
                    if (romVersion >= 13.0f) {
                        AbstractDialogBuilder vAlertDialogBuilder = new VAlertDialogBuilder(settingsActivity, -2);
                        String string = AppContext.getApplication2().getResources().getString(R.string.cm_find_goods_dialog_hint);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        vAlertDialogBuilder.setTitle(string);
                        String string2 = AppContext.getApplication2().getResources().getString(R.string.cm_logout_dialog_content);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                        vAlertDialogBuilder.setMessage(string2);
                        String string3 = AppContext.getApplication2().getResources().getString(R.string.cm_find_goods_dialog_confirm);
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                        vAlertDialogBuilder.setPositiveButton(string3, logoutClickListener);
                        String string4 = AppContext.getApplication2().getResources().getString(R.string.cm_cancel);
                        Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                        vAlertDialogBuilder.setNegativeButton(string4, settingsDialogClickListener);
                        Dialog dialogCreate = vAlertDialogBuilder.create();
                        // The dialog can be dismissed with back or by touching outside, which
                        // calls neither button listener.
                        dialogCreate.setCanceledOnTouchOutside(true);
                        dialogCreate.setCancelable(true);
                        dialogCreate.show();
                        return;
                    }
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(settingsActivity, -2);
                    // The builder's state is reset before a new AlertDialog.Builder is attached (a new
                    // builder holds no custom or content view yet and is cancelable).
                    alertDialogBuilder.builder = null;
                    // Prefer the system Vigour alert theme when the ROM provides it
                    int identifier = alertDialogBuilder.context.getResources().getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
                    // getIdentifier returns 0 when the style is absent, so any positive id means
                    // the themed builder is used.
                    if (identifier > 0) {
                        alertDialogBuilder.builder = new AlertDialog.Builder(alertDialogBuilder.context, identifier);
                    } else {
                        alertDialogBuilder.builder = new AlertDialog.Builder(alertDialogBuilder.context);
                    }
                    String string5 = AppContext.getApplication2().getResources().getString(R.string.cm_find_goods_dialog_hint);
                    Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                    alertDialogBuilder.setTitle(string5);
                    String string6 = AppContext.getApplication2().getResources().getString(R.string.cm_logout_dialog_content);
                    Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                    alertDialogBuilder.setMessage(string6);
                    String string7 = AppContext.getApplication2().getResources().getString(R.string.cm_find_goods_dialog_confirm);
                    Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
                    alertDialogBuilder.setPositiveButton(string7, logoutClickListener);
                    String string8 = AppContext.getApplication2().getResources().getString(R.string.cm_cancel);
                    Intrinsics.checkNotNullExpressionValue(string8, "getString(...)");
                    alertDialogBuilder.setNegativeButton(string8, settingsDialogClickListener);
                    Dialog dialogCreate2 = alertDialogBuilder.create();
                    dialogCreate2.setCanceledOnTouchOutside(true);
                    dialogCreate2.setCancelable(true);
                    dialogCreate2.show();
                    return;
                }
                AtomicInteger atomicInteger = PackageUtils.requestCounter;
                // Reached only on brands outside the two strings when no user is signed in.
                AccountHelper.getInstance().loginEvmeVik(settingsActivity);
                return;
            }
            case 7: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.onImageDesClick();
                settingsActivity.needsDownloadCheck = false;
                return;
            }
            case 8: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // Unlike actions 0 and 7, needsDownloadCheck is left as it was; SettingsTaskLambda
                // action 1 opens the image picker only while that flag is false.
                settingsActivity.onImageDesClick();
                return;
            }
            case 9: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // Hands the click to the activity's own back handling.
                settingsActivity.onBackPressed();
                return;
            }
            default: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // When no scroll view is bound the click does nothing.
                ScrollView scrollView = settingsActivity.scrollView;
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, 0);
                    return;
                }
                return;
            }
        }
    }
}
