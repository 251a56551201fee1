/*
 * Implements the dialog bridge by posting start, show, dismiss, update, destroy, recovery and
 * button-action requests as message codes to one handler on the main looper, so they run on the UI
 * thread in queue order. The handler sends each code to a static helper that finds the current
 * VivoUpgradeActivityDialog and its dialog UI, or launches that activity when none is active.
 * createDialogUI chooses which UpgradeDialogUI subclass to build from a preset class, the XML
 * layout setting, pad detection and device and style checks. The activity's static accessors hold
 * the state shared across calls, and this module keeps only the lazily built handler and the
 * optional dialog class.
 */
package com.vivo.upgradelibrary.moduleui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.errorlog.ExceptionHandlers;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.EnableCallback;
import com.vivo.upgradelibrary.common.utils.RomUtils;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.AppConfig;
import com.vivo.upgradelibrary.common.bean.DialogData;
import com.vivo.upgradelibrary.moduleui.ui.UpgradeDialogUI;
import com.vivo.upgradelibrary.moduleui.common.UIModuleManager;
import com.vivo.upgradelibrary.moduleui.normal.NormalDialog;
import com.vivo.upgradelibrary.moduleui.dialog2.NormalInnerDialog;
import com.vivo.upgradelibrary.moduleui.normal.NormalPadDialog;
import com.vivo.upgradelibrary.moduleui.ui.xmldialog.XmlNormalDialog;
import com.vivo.upgradelibrary.moduleui.ui.xmldialog.XmlPadDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.util.VersionUtil;

public final class DialogUIModule implements DialogBridge {

    /**
     * Null until the first posted request; getHandler creates it once and reuses it afterwards.
     */
    private DialogHandler handler = null;
    /**
     * When non-null, createDialogUI builds this class through its no-argument constructor instead
     * of choosing a dialog from the device checks.
     */
    private Class<? extends UpgradeDialogUI> dialogClass = null;

    /**
     * Maps message codes to actions: 0 start, 1 dismiss, 2 finish activity, 3 recover, 4 button
     * action with the code in arg1, 5 show, 6 update, 10 check status. Unknown codes are ignored.
     */
    public final class DialogHandler extends Handler {
        public DialogHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch(message.what) {
                case 0:
                    DialogUIModule.handleStart();
                    break;
                case 1:
                    DialogUIModule.handleDismiss();
                    break;
                // Finishes the activity through innerFinishActivity; when no activity instance
                // exists there is nothing to finish and the message is dropped.
                case 2: {
                    Logger.log("UpgradeDialogManager", "handleFinishActivity");
                    VivoUpgradeActivityDialog dialog = VivoUpgradeActivityDialog.getActivity();
                    if (dialog == null) {
                        Logger.log("UpgradeDialogManager", "handleFinishActivity activity is null");
                        return;
                    }
                    Logger.log("UpgradeDialogManager", "handleFinishActivity finish activity");
                    dialog.innerFinishActivity();
                    break;
                }
                case 5:
                    DialogUIModule.handleShow();
                    break;
                case 4:
                    DialogUIModule.performDialogAction(message.arg1);
                    break;
                // Updates only when the activity reports itself active and an instance exists; an
                // inactive activity makes this a no-op, whereas handleStart would launch one.
                case 6: {
                    Logger.log("UpgradeDialogManager", "handleUpdate ");
                    VivoUpgradeActivityDialog dialog = VivoUpgradeActivityDialog.getActivity();
                    if (VivoUpgradeActivityDialog.isActive()) {
                        if (dialog == null) {
                            Logger.log("UpgradeDialogManager", "handleUpdate Activity  return");
                            return;
                        }

                        Logger.log("UpgradeDialogManager", "updateDialog");
                        dialog.updateDialog();
                        return;
                    }
                    break;
                }
                // The sender must put a Boolean in obj: the cast and unboxing throw on any other
                // type or on null before handleCheckStatus runs.
                case 10:
                    if(message.getData() == null) {
                        break;
                    }

                    ((Boolean) message.obj).booleanValue();
                    DialogUIModule.handleCheckStatus();
                    break;
                case 3:
                    DialogUIModule.handleRecoveryActivity();
                    break;
            }
        }
    }

    /**
     * Decision order: a preset class wins, then a non-empty XML layout name, then pad, then the
     * device and style checks. Example: not a pad, no XML layout, shouldUseNormalDialog false,
     * style neither forced nor requested, inner dialog supported; if VersionUtil.getVersion()
     * returns -1 the result is NormalDialog, and if it returns 0 or more it is NormalInnerDialog.
     */
    public final UpgradeDialogUI createDialogUI() {
        if(dialogClass != null) {
            try {
                return dialogClass.getDeclaredConstructor().newInstance();
            }catch (Exception e) {
                // A failed reflective construction is logged and the method returns null, so
                // callers must handle a null dialog.
                ExceptionHandlers.logException(e,"Exception:","UpgradeDialogManager", e);
            }
            return null;
        }else {
            boolean isPad = RomUtils.isPad();
            //如果设置了dialog layout xml id 通过xml方式初始化dialog,否则通过代码方式
            if(!TextUtils.isEmpty(UpgradeModleBuilder.getsDialoglayoutXml())) {
                // The XML layout replaces the views built in code, and the pad check only picks
                // which XML variant is used.
                return isPad ? new XmlPadDialog() : new XmlNormalDialog();
            } else {
                if(isPad) {
                    //使用pad Dialog
                    return new NormalPadDialog();
                }else {//不是pad
                    if(DeviceUtils.shouldUseNormalDialog()){
                        return new NormalDialog();
                    }else {
                        if(AppConfig.isNormalStyleForced()||AppConfig.isNormalStyleRequested()) return new NormalDialog();
                        if(RomUtils.supportsInnerDialog()) {
                            // The repeated support check is already true here, so only the sign of
                            // the version decides the result.
                            return RomUtils.supportsInnerDialog() &&
                                    VersionUtil.getVersion() < 0 ? new NormalDialog()
                                    : new NormalInnerDialog();
                        }else {
                            return new NormalDialog();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the handler thread through code 4; it does nothing when no activity or no dialog UI
     * exists.
     */
    public static void performDialogAction(int which) {
        UpgradeDialogUI dialog = getDialogUI();
        if(dialog != null) {
            dialog.performAction(which);
        }

    }



    /**
     * Starts the upgrade activity from the bridge context, or from the top activity when a new
     * task is not required and one is available.
     */
    private static void startActivityDialog(boolean isRecovery) {
        Context context = ModuleBridge.getInstance().getContext();
        if(context == null) {
            Logger.log("UpgradeDialogManager", "startActivityDialog : context is null ");
            return;
        }

        Activity activity = null;
        if(!UpgradeModleBuilder.issNeedUpgradeActivityInNewTask()) {
            activity = ModuleBridge.getInstance().getActivityManager().getTopActivity();
            if(activity != null) {
                context = activity;
            }
        }

        Logger.log("UpgradeDialogManager", "startActivityDialog isRecovery :" + isRecovery);
        Intent intent = new Intent(context, VivoUpgradeActivityDialog.class);
        if(UpgradeModleBuilder.issNeedUpgradeActivityInNewTask() || activity == null) {
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
            // activity from a non-activity context such as the application context.
            intent.addFlags(268435456);
        }

        if(isRecovery) {
            // Marks a recovery launch for the activity through this extra.
            intent.putExtra("intent_start_activity_show_back_flag", true);
        }


        DeviceUtils.startActivity(context, intent);
    }

    /**
     * An active activity with an instance is updated in place, and an active one without an
     * instance is left alone. Otherwise the static ok flag is set to true before the launch.
     */
    public static void handleStart() {
        Logger.log("UpgradeDialogManager", "handleStart ");
        VivoUpgradeActivityDialog dialog = VivoUpgradeActivityDialog.getActivity();
        if(VivoUpgradeActivityDialog.isActive()) {
            if(dialog == null) {
                Logger.log("UpgradeDialogManager", "handleUpdate Activity  return");
                return;
            }else {
                Logger.log("UpgradeDialogManager", "updateDialog");
                dialog.updateDialog();
                return;
            }

        }else {
            VivoUpgradeActivityDialog.setsActivityIsOk(true);
            startActivityDialog(false);
        }
    }

    public static void handleCheckStatus() {
        if(getDialogUI() != null) {
            getDialogUI();
        }

    }

    /**
     * Relaunches with the recovery flag only when no activity instance exists, so an existing
     * activity is never started twice.
     */
    public static void handleRecoveryActivity() {
        Logger.log("UpgradeDialogManager", "handleRecoveryActivity");
        VivoUpgradeActivityDialog dialog = VivoUpgradeActivityDialog.getActivity();
        if(dialog != null) {
            Logger.log("UpgradeDialogManager", "handleRecoveryActivity getActivity is not null");
            return;
        }

        startActivityDialog(true);
    }

    /**
     * Does nothing when there is no activity or dialog UI.
     */
    public static void handleDismiss() {
        UpgradeDialogUI dialog = getDialogUI();
        if(dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * Does nothing when there is no activity or dialog UI.
     */
    public static void handleShow() {
        UpgradeDialogUI dialog = getDialogUI();
        if(dialog != null) {
            dialog.show();
        }

    }


    /**
     * Double-checked locking on the activity class lets callers on any thread share a single
     * handler bound to the main looper.
     */
    private Handler getHandler() {
        if(this.handler == null) {
            synchronized(VivoUpgradeActivityDialog.class) {
                if(this.handler == null) {
                    this.handler = new DialogHandler(Looper.getMainLooper());
                }
            }
        }

        return this.handler;
    }

    /**
     * Returns null when no activity instance exists; otherwise returns the activity's dialog UI,
     * which may itself be null.
     */
    private static UpgradeDialogUI getDialogUI() {
        VivoUpgradeActivityDialog dialog = VivoUpgradeActivityDialog.getActivity();
        if(dialog == null) {
            return null;
        }
        return dialog.getiDialogUI();
    }

    @Override
    public final void startDialog() {
        Logger.log("UpgradeDialogManager", "DIALOG_START");
        getHandler().obtainMessage(0).sendToTarget();
    }

    @Override
    public final void sendDialogAction(int what) {
        // The button code travels in arg1 and is read back by handler case 4.
        getHandler().obtainMessage(4, what, 0).sendToTarget();
    }

    @Override
    public final void setStopQuery(boolean value) {
        // Unlike the posted requests, this call and requestStoragePermission run directly on the
        // caller's thread.
        VivoUpgradeActivityDialog.setStopQuery(value);
    }

    @Override
    public final void requestStoragePermission(String[] permissions, EnableCallback callback) {
        VivoUpgradeActivityDialog.requestStoragePermission(permissions, callback);
    }

    @Override
    public final void updateDialog() {
        Logger.log("UpgradeDialogManager", "DIALOG_UPDATE");
        getHandler().obtainMessage(6).sendToTarget();
    }

    @Override
    public final void recoverActivity() {
        Logger.log("UpgradeDialogManager", "ACTIVITY_RECOVERY");
        getHandler().obtainMessage(3).sendToTarget();
    }

    @Override
    public final void releaseResources() {
        UIModuleManager.getInstance();
        // Hands resource release to UIModuleManager.recoverUpgrade and posts nothing.
        UIModuleManager.recoverUpgrade();
    }

    @Override
    public final void destroyDialog() {
        Logger.log("UpgradeDialogManager", "DIALOG_DESTROY");
        getHandler().obtainMessage(2).sendToTarget();
    }

    @Override
    public final void delayDestroyDialog() {
        Logger.log("UpgradeDialogManager", "DELAY DIALOG_DESTROY");
        // A dismiss is queued at once and the finish 350 ms later, so the dialog is dismissed
        // before the activity finishes.
        this.dismissDialog();
        this.getHandler().sendMessageDelayed(this.getHandler().obtainMessage(2), 350);
    }

    @Override
    public final void showDialog() {
        Logger.log("UpgradeDialogManager", "DIALOG_SHOW");
        getHandler().obtainMessage(5).sendToTarget();
    }

    @Override
    public final void dismissDialog() {
        Logger.log("UpgradeDialogManager", "DIALOG_DISMISS");
        getHandler().obtainMessage(1).sendToTarget();
    }

    @Override
    public final void removeDialog() {
        Logger.log("UpgradeDialogManager", "DIALOG_REMOVE");
        // Clears only the dialog data held by the bridge; the activity and the handler queue are
        // left untouched.
        ModuleBridge.getInstance().setDialogData((DialogData) null);
    }

    @Override
    public final boolean isDialogActive() {
        return VivoUpgradeActivityDialog.isActive();
    }

    @Override
    public final boolean isDialogForeground() {
        // Returns false when there is no instance or it is finishing; otherwise returns the
        // activity's own mIsForeground value.
        VivoUpgradeActivityDialog dialog = VivoUpgradeActivityDialog.getActivity();
        if(dialog == null) {
            return false;
        }

        if(dialog.isFinishing()) {
            return false;
        }
        return dialog.mIsForeground;
    }

}
