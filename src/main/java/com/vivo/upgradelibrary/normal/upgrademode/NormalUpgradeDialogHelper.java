/*
 * Builds and shows the self-upgrade dialogs by filling a ViewStateHolder. Each show method starts
 * from buildDialogParams, which wires default confirm and close buttons, then overrides int values
 * and click holders for its case. It passes the holder to UpgradeBridge.setUpdateConfig and either
 * shows a new dialog or refreshes the current one. Button actions go to the shared upgrade model
 * (download, install, cancel), to the app store, or to dismissAndExit, which ends the application
 * through the exit callback. Static accessors let the package's separate listener classes reach
 * the protected model and event reporting.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.vivo.upgradelibrary.common.bean.ViewStateHolder;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeClickListener;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeOperations;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;

import java.util.HashMap;

/*
 * @Description:
 * 自更新模式弹窗
 * @PackageName:com.vivo.upgradelibrary.normal.upgrademode
 */
public final class NormalUpgradeDialogHelper extends UpgradeDialogHelper {

    /**
     * the subClass construct method
     *
     * @param context product context
     * @param bl      the callback of the UpgradeOperations
     */
    public NormalUpgradeDialogHelper(Context context, UpgradeOperations bl) {
        super(context, bl);
    }

    /**
     * Extends the base parameters with three default buttons whose slots the show methods may
     * overwrite: slot 11 confirms, and slots 12 and 13 only close. For example,
     * showForceRemindUpgradeDialog keeps this confirm handler and replaces only slot 13 with an
     * exit handler.
     */
    @Override
    public final ViewStateHolder buildDialogParams(boolean isUseIgnoreCheckBox) {

        ViewStateHolder holder = super.buildDialogParams(isUseIgnoreCheckBox);
        // Without a model or its update info, the base holder is returned with no buttons added,
        // since every default handler below reads getAppupdateInfo.
        if (upgradeModel == null || upgradeModel.getAppupdateInfo() == null) {
            return holder;
        }
        holder.putIntValue(5, 5);
        holder.putItemHolder(11, new UpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // Confirm
                reportEvent("00003|165");
                // Confirm either opens the store and closes the dialog, or starts a download and
                // leaves the dialog open.
                if (upgradeModel.getAppupdateInfo().isJumpToStore()) {
                    UpgradeLog.debug("NormalUpgradeDialogHelper", "jump to appStore");
                    openAppStore(NormalUpgradeDialogHelper.this, upgradeModel.getAppupdateInfo().getThParam());
                    destroyDialog();
                } else {
                    UpgradeLog.debug("NormalUpgradeDialogHelper", "click left button start download!");
                    upgradeModel.download(false);
                }
            }
        }, upgradeModel, 0, holder.getItemHolders()));
        // Both handlers below only destroy the dialog; they differ only in slot and in the int
        // passed to UpgradeClickListener.
        holder.putItemHolder(12, new UpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // only dismiss dialog
                UpgradeDialogHelper.destroyDialog();
            }
        }, upgradeModel, 4, holder.getItemHolders()));
        holder.putItemHolder(13, new UpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpgradeDialogHelper.destroyDialog();
            }
        }, upgradeModel, 5, holder.getItemHolders()));

        return holder;
    }

    /**
     * Shows the patch-combine error dialog. Confirm reports d_param1 = 1, then opens the store or
     * downloads. Slot 13 reports d_param1 = 0, cancels the download and closes.
     */
    public final void showPatchCombineErrorDialog() {
        UpgradeLog.debug("NormalUpgradeDialogHelper", "showPatchCombineErrorDialog");

        // Returns before touching the holder when no model exists, so nothing is shown.
        if (upgradeModel == null) {
            return;
        }
        // Runs first, so buildDialogParams and every handler run after setComplateModeDownload has
        // been applied.
        upgradeModel.setComplateModeDownload();
        ViewStateHolder holder = buildDialogParams(false);
        holder.putIntValue(10, 61);
        if (null != upgradeModel.getAppupdateInfo()) {
            ExtendUtils2.formatSize(upgradeModel.getAppupdateInfo().size);
        }
        holder.putIntValue(11, 23);
        holder.putIntValue(13, 19);
        holder.putItemHolder(11, new UpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // Confirm
                HashMap<String, String> values1 = new HashMap<>();
                values1.put("d_param1", "1");
                ExtendUtils.reportUpgradeEventMap("00035|165", upgradeModel, values1);
                // Unlike the base confirm, this one checks getAppupdateInfo for null and falls
                // back to download when it is missing.
                if (null != upgradeModel.getAppupdateInfo() && upgradeModel.getAppupdateInfo().isJumpToStore()) {
                    UpgradeLog.debug("NormalUpgradeDialogHelper", "jump to appStore");
                    openAppStore(NormalUpgradeDialogHelper.this, upgradeModel.getAppupdateInfo().getThParam());
                    UpgradeDialogHelper.destroyDialog();
                } else {
                    UpgradeLog.debug("NormalUpgradeDialogHelper", "click left button start download!");
                    upgradeModel.download(false);
                }
            }
        }, upgradeModel, 0, holder.getItemHolders()));

        holder.putItemHolder(13, new UpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpgradeDialogHelper.reportClick(view, 77);
                HashMap<String, String> values1 = new HashMap<>();
                values1.put("d_param1", "0");
                ExtendUtils.reportUpgradeEventMap("00035|165", upgradeModel, values1);
                // Cancels through the model before the dialog goes away.
                upgradeModel.cancelDownload();
                UpgradeDialogHelper.destroyDialog();
            }
        }, upgradeModel, 5, holder.getItemHolders()));

        UpgradeBridge.getInstance().setUpdateConfig(holder);
        // A cancelable controller gets its current dialog refreshed with the new config. Otherwise
        // a new dialog is shown, and only on that path is the 00034 dialog event reported.
        if (UpgradeBridge.getInstance().getController().isCancelable()) {
            refreshDialog();
        } else {
            showDialog();
            ExtendUtils.reportDialogEvent("00034|165", upgradeModel, null);
        }
    }

    /**
     * Same layout as the patch-combine error dialog, but declining exits the application through
     * dismissAndExit instead of cancelling the download.
     */
    public final void showForcePatchCombineErrorDialog(final OnExitApplicationCallback callback) {
        UpgradeLog.debug("NormalUpgradeDialogHelper", "showForcePatchCombineErrorDialog");
        if (upgradeModel == null) {
            return;
        }
        upgradeModel.setComplateModeDownload();
        ViewStateHolder holder = buildDialogParams(false);
        holder.putIntValue(10, 61);
        holder.putIntValue(11, 23);
        holder.putIntValue(13, 23);
        UpgradeBridge.getInstance().setUpdateConfig(holder);
        holder.putItemHolder(11, new UpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> values1 = new HashMap<>();
                values1.put("d_param1", "1");
                ExtendUtils.reportUpgradeEventMap("00035|165", upgradeModel, values1);
                if (upgradeModel.getAppupdateInfo().isJumpToStore()) {
                    UpgradeLog.debug("NormalUpgradeDialogHelper", "jump to appStore");
                    openAppStore(NormalUpgradeDialogHelper.this, upgradeModel.getAppupdateInfo().getThParam());
                    UpgradeDialogHelper.destroyDialog();
                } else {
                    UpgradeLog.debug("NormalUpgradeDialogHelper", "click left button start download!");
                    upgradeModel.download(false);
                }
            }
        }, upgradeModel, 0, holder.getItemHolders()));
        holder.putItemHolder(13, new UpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> values1 = new HashMap<>();
                values1.put("d_param1", "0");
                ExtendUtils.reportUpgradeEventMap("00035|165", upgradeModel, values1);
                // On the exit path, the d_param1 = 0 event is reported first, so it is sent before
                // the application starts shutting down.
                dismissAndExit(NormalUpgradeDialogHelper.this, view, callback);
            }
        }, upgradeModel, 5, holder.getItemHolders()));
        if (UpgradeBridge.getInstance().getController().isCancelable()) {
            refreshDialog();
        } else {
            showDialog();
            ExtendUtils.reportDialogEvent("00034|165", upgradeModel, null);
        }
    }

    /**
     * 跳转应用商店自动下载
     *
     * @param textViewStr 传给应用商店的第三方参数
     */
    public static void openAppStore(NormalUpgradeDialogHelper helper, String textViewStr) {
        Intent filterIntent = new Intent();
        // 构建Uri
        Uri uri = new Uri.Builder().scheme("market").authority("details")
                .appendQueryParameter("id", helper.context.getPackageName()).build();
        // 指定应用商店的包名
        filterIntent.setPackage("com.evmerel.appstore");
        filterIntent.setData(uri);
        HashMap<String, String> thirdParamMap = new HashMap<String, String>();
        thirdParamMap.put("is_auto_down", "true");
        thirdParamMap.put("th_version", Integer.toString(ModuleBridge.getInstance().getSdkVersion()));
        thirdParamMap.put("third_param", textViewStr);
        thirdParamMap.put("th_name", "self_sdk");
        thirdParamMap.put("th_module", "self_sdk");
        filterIntent.putExtra("param", thirdParamMap);
        // FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity context such as an
        // application context. CLEAR_TOP clears activities above an existing instance of the
        // target.
        filterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        ExtendUtils.startActivitySafely(helper.context, filterIntent);
    }

    /**
     * Shows a must-upgrade reminder. Its confirm is the default from buildDialogParams, and its
     * slot 13 exits through ExitDialogListener. Unlike the error dialogs that check isCancelable,
     * it calls showDialog without that check.
     */
    public final void showForceRemindUpgradeDialog(final OnExitApplicationCallback callback) {
        UpgradeLog.debug("NormalUpgradeDialogHelper", "showForceRemindUpgradeDialog");
        ViewStateHolder holder = buildDialogParams(false);
        holder.putIntValue(11, 57);
        holder.putIntValue(13, 23);
        holder.putItemHolder(13, new UpgradeClickListener(new ExitDialogListener(this, callback), upgradeModel, 5, holder.getItemHolders()));
        ExtendUtils.reportDialogEvent("00002|165", upgradeModel, null);
        UpgradeBridge.getInstance().setUpdateConfig(holder);
        showDialog();
    }

    /**
     * Shows a patch failure in force mode. Only slot 13 is replaced, with an exit handler, and no
     * event is reported.
     */
    public final void showForcePatchErrorDialog(final OnExitApplicationCallback callback) {
        ViewStateHolder holder = buildDialogParams(false);
        holder.putIntValue(10, 61);
        holder.putIntValue(11, 11);
        holder.putIntValue(13, 23);
        holder.putItemHolder(13, new UpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAndExit(NormalUpgradeDialogHelper.this, view, callback);
            }
        }, upgradeModel, 5, holder.getItemHolders()));
        UpgradeBridge.getInstance().setUpdateConfig(holder);
        if (UpgradeBridge.getInstance().getController().isCancelable()) {
            refreshDialog();
        } else {
            showDialog();
        }
    }

    /**
     * Shows a network error in force mode. It is shown directly without the cancelable check, and
     * slot 13 exits the app.
     */
    public final void showForceNetErrorDialog(final OnExitApplicationCallback callback) {
        UpgradeLog.debug("NormalUpgradeDialogHelper", "showForceNetErrorDialog");
        ViewStateHolder holder = buildDialogParams(false);
        holder.putIntValue(10, 1);
        holder.putIntValue(11, 11);
        holder.putIntValue(13, 23);
        holder.putItemHolder(13, new UpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAndExit(NormalUpgradeDialogHelper.this, view, callback);
            }
        }, upgradeModel, 5, holder.getItemHolders()));
        UpgradeBridge.getInstance().setUpdateConfig(holder);
        showDialog();
    }


    public final void showForceDialogWhenDownload(float progress, final OnExitApplicationCallback callback) {
        UpgradeLog.debug("NormalUpgradeDialogHelper", "showForceDialogWhenDownload");
        ViewStateHolder holder = buildDialogParams(false);
        holder.putIntValue(12, 23);
        // Scales the fraction to a percent and truncates toward zero: 0.375f becomes 37, 0.999f
        // becomes 99.
        holder.putIntValue(6, (int) (progress * 100));
        holder.putItemHolder(12, new UpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the task registered under the host package name before the exit path
                // runs.
                DownloadManager.getInstance().cancelTask(PackageInfoManager.getInstance().getPackageName());
                dismissAndExit(NormalUpgradeDialogHelper.this, view, callback);
            }
        }, upgradeModel, 4, holder.getItemHolders()));
        UpgradeBridge.getInstance().setUpdateConfig(holder);
        showDialog();
    }

    /**
     * Offers, in force mode, to install a package that is already on disk. Slot 11 installs via
     * installWhenFileExist; slot 13 reports 00010 and exits.
     */
    public final void showForceFileExistDialog(final String filePath, final OnExitApplicationCallback callback) {
        UpgradeLog.debug("NormalUpgradeDialogHelper", "showForceFileExistDialog");
        ViewStateHolder holder = buildDialogParams(false);
        holder.putIntValue(1, 4);
        holder.putIntValue(9, 9);
        holder.putIntValue(11, 14);
        holder.putIntValue(13, 23);
        holder.putItemHolder(11, new UpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // immediate update
                ExtendUtils.reportDialogEvent("00007|165", upgradeModel, null);
                // Validity is checked at click time, so a file removed after the dialog appeared
                // is reported as status 8 instead of being installed. The dialog closes either
                // way.
                if (PathManager.getInstance().isValidFile(filePath)) {
                    upgradeModel.installWhenFileExist(filePath);
                } else {
                    reportStatus(8, ExtendUtils2.getLocalizedString(8));
                }
                UpgradeDialogHelper.destroyDialog();
            }
        }, upgradeModel, 1, holder.getItemHolders()));


        holder.putItemHolder(13, new UpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExtendUtils.reportDialogEvent("00010|165", upgradeModel, null);
                dismissAndExit(NormalUpgradeDialogHelper.this, view, callback);
            }
        }, upgradeModel, 5, holder.getItemHolders()));

        // Reported before setUpdateConfig and showDialog; showInstallAndExistInstallDialog uses
        // the same event code.
        ExtendUtils.reportDialogEvent("00006|165", upgradeModel, null);

        UpgradeBridge.getInstance().setUpdateConfig(holder);
        showDialog();
    }

    /**
     * Shows a low-disk failure in force mode. It is exit-only, and it is refreshed rather than
     * reshown when the controller is cancelable.
     */
    public final void showForceDownLoadLowDiskDialog(final OnExitApplicationCallback callback) {
        UpgradeLog.debug("NormalUpgradeDialogHelper", "showForceDownLoadLowDiskDialog");
        ViewStateHolder holder = buildDialogParams(false);
        holder.putIntValue(10, 60);
        holder.putIntValue(13, 23);
        holder.putItemHolder(13, new UpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAndExit(NormalUpgradeDialogHelper.this, view, callback);
            }
        }, upgradeModel, 5, holder.getItemHolders()));
        UpgradeBridge.getInstance().setUpdateConfig(holder);
        if (UpgradeBridge.getInstance().getController().isCancelable()) {
            refreshDialog();
        } else {
            showDialog();
        }
    }

    /**
     * 显示服务器错误
     *
     * @param callback 回掉事件
     */
    public final void showServerErrorDialog(final OnExitApplicationCallback callback) {
        // Same exit-only pattern as the low-disk dialog; it differs only in the value stored under
        // key 10 and the extra key 11 value.
        UpgradeLog.debug("NormalUpgradeDialogHelper", "showServerErrorDialog");
        ViewStateHolder holder = buildDialogParams(false);
        holder.putIntValue(10, 59);
        holder.putIntValue(11, 11);
        holder.putIntValue(13, 23);
        holder.putItemHolder(13, new UpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAndExit(NormalUpgradeDialogHelper.this, view, callback);
            }
        }, upgradeModel, 5, holder.getItemHolders()));
        UpgradeBridge.getInstance().setUpdateConfig(holder);
        if (UpgradeBridge.getInstance().getController().isCancelable()) {
            refreshDialog();
        } else {
            showDialog();
        }
    }

    /**
     * show the install dialog for a local apk file
     *
     * @param filePath apk file path
     */
    public final void showInstallAndExistInstallDialog(final String filePath, boolean isSilentSupport, boolean isReportDialogEvent, boolean isDelaySlientAllow) {
        // Shows the install dialog for a downloaded file. Slot 11 installs now; slot 12 (only if
        // isDelaySlientAllow) installs when the app closes; slot 13 (only if isReportDialogEvent)
        // reminds later. The base parameters are built with the ignore checkbox argument set to
        // true.
        UpgradeLog.debug("NormalUpgradeDialogHelper", "showInstallAndExistInstallDialog");
        ViewStateHolder holder = buildDialogParams(true);
        // ignoreCheckState is set to -1 on every call, after buildDialogParams(true) and before
        // addIgnoreCheckBox can run.
        ignoreCheckState = -1;
        if (upgradeModel != null && upgradeModel.getAppupdateInfo() != null) {
            // Ignore handling runs only when the model has update info, the mode flag bit tested
            // here is clear, and both silent support and dialog-event reporting are on. An ignored
            // version returns before the dialog is configured or shown, so nothing appears.
            if (!BridgeFlags.hasFlags(upgradeModel.getAppupdateInfo().modeFlag, 67108864) &&
                    isSilentSupport && isReportDialogEvent) {
                if (ExtendUtils.DialogIgnoreState.isVersionIgnored(upgradeModel.getAppupdateInfo())) {
                    UpgradeLog.debug("NormalUpgradeDialogHelper", "auto upgrade is stop because Ignore Version");
                    return;
                }
                // The checkbox is added only when incrementIgnoreCount returns true; a false
                // result still shows the dialog, just without it.
                if (ExtendUtils.DialogIgnoreState.incrementIgnoreCount(upgradeModel.getAppupdateInfo())) {
                    addIgnoreCheckBox(holder);
                }
            }
        }

        holder.putIntValue(1, 4);
        // Key 9 is written only when silent install is supported.
        if (isSilentSupport) {
            holder.putIntValue(9, 9);
        }
        holder.putIntValue(11, 14);
        holder.putItemHolder(11, new UpgradeClickListener(
                new InstallByOrderListener(this, filePath), upgradeModel,
                1, holder.getItemHolders())
        );
        if (isDelaySlientAllow) {
            holder.putIntValue(12, 20);
            holder.putItemHolder(12, new UpgradeClickListener(new InstallOnDestroyListener(this, filePath), upgradeModel, 6, holder.getItemHolders()));
        }
        // Without dialog-event reporting, slot 13 keeps the close-only default from
        // buildDialogParams when the model had update info.
        if (isReportDialogEvent) {
            holder.putIntValue(13, 55);
            holder.putItemHolder(13, new UpgradeClickListener(new RemindLaterListener(this), upgradeModel, 5, holder.getItemHolders()));
        }
        ExtendUtils.reportDialogEvent("00006|165", upgradeModel, null);
        UpgradeBridge.getInstance().setUpdateConfig(holder);
        showDialog();
    }

    /**
     * Reports the click with code 72, then asks ExtendUtils2 to exit the application with false
     * and the given callback. The exit buttons of the force dialogs, the server error dialog and
     * ExitDialogListener all route here.
     */
    public static void dismissAndExit(NormalUpgradeDialogHelper helper, View view, OnExitApplicationCallback callback) {
        UpgradeDialogHelper.reportClick(view, 72);
        ExtendUtils2.exitApplication(false, callback);
    }

    // let the listeners of this package reach the protected members of the helper
    public static UpgradeOperations getUpgradeModel(NormalUpgradeDialogHelper helper) {
        return helper.upgradeModel;
    }

    /**
     * Uses the same event code as the file-exist install button, but sends it through the helper's
     * reportEvent instead of ExtendUtils.reportDialogEvent.
     */
    public static void reportInstallClick(NormalUpgradeDialogHelper helper) {
        helper.reportEvent("00007|165");
    }

    public static void reportInstallOnDestroyClick(NormalUpgradeDialogHelper helper) {
        helper.reportEvent("00008|165");
    }

    public static void reportRemindLaterClick(NormalUpgradeDialogHelper helper) {
        helper.reportEvent("00009|165");
    }
}
