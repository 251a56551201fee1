/*
 * Routes upgrade-flow requests onto the main thread and into the upgrade activity's dialog. Most
 * bridge calls only post a message code to a handler on the main looper, created on first use.
 * MessageHandler sends each code to a static helper that looks up the current
 * VivoUpgradeActivityDialog and its dialog UI, and the helper does nothing when either is missing.
 * Start and recovery launch that activity when it is not already there, and destroy finishes it.
 * createDialog chooses the IDialogUI the activity should use, in this order: a configured class, a
 * custom layout name, then device type and style support.
 */
package com.vivo.upgradelibrary.moduleui.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.domain.ExceptionLogger;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionBridge;
import permission.PermissionResultCallback;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.SerialNumberUtils;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.moduleui.common.UIModuleManager;
import com.vivo.upgradelibrary.moduleui.dialog.IDialogUI;
import com.vivo.upgradelibrary.moduleui.normal.InnerDialog;
import com.vivo.upgradelibrary.moduleui.normal.NormalPadDialog;
import com.vivo.upgradelibrary.moduleui.dialog.normal.NormalPhoneDialog;
import com.vivo.upgradelibrary.moduleui.xmllayout.XmlLayoutDialog;
import com.vivo.upgradelibrary.moduleui.dialog.xmllayout.XmlLayoutPhoneDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.utils.VivoStyleUtil;

/**
 * description :Dialog管理器
 */
public final class UpgradeDialogManager implements PermissionBridge {

    /**
     * Values of Message.what. Each one selects a single branch of MessageHandler.handleMessage.
     */
    private static final int START = 0;
    private static final int DISMISS = 1;
    private static final int DESTROY = 2;
    private static final int RECOVERY = 3;
    private static final int PROGRESS = 4;
    private static final int SHOW = 5;
    private static final int UPDATE = 6;
    private static final int CHECK = 10;

    /**
     * Created on first use by getHandler and kept after that.
     */
    private MessageHandler handler = null;
    /**
     * When this is non-null, createDialog builds this class through its no-arg constructor and
     * skips the built-in choice.
     */
    private Class<? extends IDialogUI> dialogClass = null;

    @Override
    public void start() {
        Logger.info("UpgradeDialogManager", "DIALOG_START");
        // Posting instead of calling handleStart directly makes the activity check and the launch
        // run on the main thread, in order with other posted requests.
        this.getHandler().obtainMessage(START).sendToTarget();
    }

    @Override
    public void updateProgress(int progress) {
        // The progress value travels in arg1. arg2 is unused and set to 0.
        this.getHandler().obtainMessage(PROGRESS, progress, 0).sendToTarget();
    }

    @Override
    public void setStopQuery(boolean isQueryStop) {
        // Passed straight to the activity class without the handler, so it runs on the caller's
        // thread.
        VivoUpgradeActivityDialog.setStopQuery(isQueryStop);
    }

    @Override
    public void requestStoragePermission(String[] permissions, PermissionResultCallback permissionResultCallback) {
        // Also not posted: the request goes to the activity class right away.
        VivoUpgradeActivityDialog.requestStoragePermission(permissions, permissionResultCallback);
    }

    @Override
    public void update() {
        Logger.info("UpgradeDialogManager", "DIALOG_UPDATE");
        this.getHandler().obtainMessage(UPDATE).sendToTarget();
    }

    @Override
    public void recoverActivity() {
        Logger.info("UpgradeDialogManager", "ACTIVITY_RECOVERY");
        this.getHandler().obtainMessage(RECOVERY).sendToTarget();
    }

    @Override
    public void recoverUpgrade() {
        UIModuleManager.getInstance().recoverUpgrade();
    }

    @Override
    public void destroy() {
        Logger.info("UpgradeDialogManager", "DIALOG_DESTROY");
        this.getHandler().obtainMessage(DESTROY).sendToTarget();
    }

    @Override
    public void delayDestroy() {
        Logger.info("UpgradeDialogManager", "DELAY DIALOG_DESTROY");
        // DISMISS is queued now and DESTROY 350 ms later. Both use the same main-thread queue, so
        // the dialog is dismissed before the activity is finished.
        this.dismiss();
        this.getHandler().sendMessageDelayed(this.getHandler().obtainMessage(DESTROY), 350L);
    }

    @Override
    public void show() {
        Logger.info("UpgradeDialogManager", "DIALOG_SHOW");
        this.getHandler().obtainMessage(SHOW).sendToTarget();
    }

    @Override
    public void dismiss() {
        Logger.info("UpgradeDialogManager", "DIALOG_DISMISS");
        this.getHandler().obtainMessage(DISMISS).sendToTarget();
    }

    @Override
    public void remove() {
        Logger.info("UpgradeDialogManager", "DIALOG_REMOVE");
        // Only clears the shared upgrade bean. The activity and the dialog are left as they are.
        ModuleBridgeManager.getInstance().setUpgradeBean(null);
    }

    @Override
    public boolean isActive() {
        return VivoUpgradeActivityDialog.isActive();
    }

    @Override
    public boolean isForeground() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        // A finishing activity counts as not in the foreground, even if its flag is still set.
        if (activity != null && !activity.isFinishing()) {
            return activity.mIsForeground;
        }
        return false;
    }

    /**
     * Returns null when the configured class cannot be built, for example when it has no
     * accessible no-arg constructor or its constructor throws. Callers must handle null.
     */
    public IDialogUI createDialog() {
        if (this.dialogClass != null) {
            try {
                return (dialogClass.getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                ExceptionLogger.log(e, "Exception:", "UpgradeDialogManager", e);
                return null;
            }
        }
        // A non-empty custom layout name takes priority over the built-in dialogs, and the pad
        // check only picks which custom-layout variant is used.
        boolean isPad = SerialNumberUtils.isPad();
        //适配dialoglayout.xml
        if (!TextUtils.isEmpty(UpgradeModleBuilder.getsDialoglayoutXml())) {
            if (isPad) {
                return new XmlLayoutDialog();
            } else {
                return new XmlLayoutPhoneDialog();
            }
        }
        // Without a custom layout, pads always get NormalPadDialog. Phones get InnerDialog only
        // when night mode is unsupported, isOs11 and isOs20 are both false, vivo style is
        // supported and the style scale is not negative. Every other phone gets NormalPhoneDialog.
        if (isPad) {
            return new NormalPadDialog();
        } else if (!UpgradeUtils.isNightModeSupported() && !DeviceUtils.isOs11() && !DeviceUtils.isOs20() && SerialNumberUtils.isVivoStyleSupported()
                && (!SerialNumberUtils.isVivoStyleSupported() || !(VivoStyleUtil.getScale() < 0.0F))) {
            return new InnerDialog();
        }
        return new NormalPhoneDialog();
    }

    /**
     * Ignored when there is no activity or no dialog UI. Progress sent before the dialog exists is
     * dropped, not stored.
     */
    public static void setProgress(int progress) {
        if (getDialogUI() != null) {
            getDialogUI().setProgress(progress);
        }
    }

    /**
     * Launches the dialog activity from the top activity when possible, and otherwise from the
     * bridge context. Returns without launching if the bridge has no context.
     */
    private static void startActivityDialog(boolean isRecoveryActivity) {

        Context context = ModuleBridgeManager.getInstance().getContext();
        if (context == null) {
            Logger.info("UpgradeDialogManager", "startActivityDialog : context is null ");
            return;
        }
        Activity top = null;
        // Unless a new task is required, launching from the top activity keeps the dialog activity
        // in the app's current task.
        if (!UpgradeModleBuilder.issNeedUpgradeActivityInNewTask()) {
            top = ModuleBridgeManager.getInstance().getLifecycleCallbacks().getTopActivity();
            if (top != null) {
                context = top;
            }
        }
        Logger.info("UpgradeDialogManager", "startActivityDialog isRecovery :" + isRecoveryActivity);
        Intent activityIntent = new Intent(context, VivoUpgradeActivityDialog.class);
        // NEW_TASK is added whenever no top activity is used as the context. For example, when no
        // top activity is found, the launch uses the bridge context and gets the flag.
        if (UpgradeModleBuilder.issNeedUpgradeActivityInNewTask() || top == null) {
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (isRecoveryActivity) {
            // Only recovery launches carry this extra. A normal start leaves it out.
            activityIntent.putExtra("intent_start_activity_show_back_flag", true);
        }

        UpgradeUtils.startActivity(context, activityIntent);
    }


    /**
     * If the activity is already active, its dialog is refreshed and no second activity is
     * launched. If it is active but no instance is returned, nothing happens.
     */
    public static void handleStart() {
        Logger.info("UpgradeDialogManager", "handleStart ");
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (VivoUpgradeActivityDialog.isActive()) {
            if (activity == null) {
                Logger.info("UpgradeDialogManager", "handleUpdate Activity  return");
                return;
            }
            Logger.info("UpgradeDialogManager", "updateDialog");
            activity.updateDialog();
            return;
        }

        // The ok flag is set before the launch, so it is already true when the activity starts.
        VivoUpgradeActivityDialog.setsActivityIsOk(true);
        startActivityDialog(false);
    }

    //只获取当前对话框，不做其他处理
    public static void checkDialog() {
        if (getDialogUI() != null) {
            getDialogUI();
        }
    }

    /**
     * Unlike handleStart, this checks for an existing instance, not isActive. It launches in
     * recovery mode only when no instance exists.
     */
    public static void handleRecovery() {
        Logger.info("UpgradeDialogManager", "handleRecoveryActivity");
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity != null) {
            Logger.info("UpgradeDialogManager", "handleRecoveryActivity getActivity is not null");
            return;
        }
        startActivityDialog(true);
    }

    public static void dismissDialog() {
        if (getDialogUI() != null) {
            getDialogUI().dismiss();
        }
    }

    public static void showDialog() {
        if (getDialogUI() != null) {
            getDialogUI().show();
        }
    }

    /**
     * Lazy creation with a double check, locked on VivoUpgradeActivityDialog.class. The handler
     * always uses the main looper, so every posted message is handled on the main thread,
     * whichever thread posted it.
     */
    private Handler getHandler() {
        if (handler == null) {
            synchronized (VivoUpgradeActivityDialog.class) {
                if (handler == null) {
                    handler = new MessageHandler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    /**
     * Null when there is no activity. Otherwise it returns the activity's dialog UI, which may
     * itself be null, so callers check the result before use.
     */
    private static IDialogUI getDialogUI() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return null;
        }
        return activity.getiDialogUI();
    }

    /**
     * Inner class that dispatches the posted codes. Any unknown code is ignored.
     */
    public final class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                // Same as the active branch of handleStart, but it never launches the activity
                // when it is not active.
                case UPDATE:
                    Logger.info("UpgradeDialogManager", "handleUpdate ");
                    VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
                    if (VivoUpgradeActivityDialog.isActive()) {
                        if (activity == null) {
                            Logger.info("UpgradeDialogManager", "handleUpdate Activity  return");
                            return;
                        }
                        Logger.info("UpgradeDialogManager", "updateDialog");
                        activity.updateDialog();
                    }
                    return;
                case PROGRESS:
                    setProgress(msg.arg1);
                    return;
                case CHECK:
                    if (msg.getData() != null) {
                        ((Boolean) msg.obj).booleanValue();
                        checkDialog();
                    }
                    return;
                case DESTROY:
                    Logger.info("UpgradeDialogManager", "handleFinishActivity");
                    VivoUpgradeActivityDialog activity1 = VivoUpgradeActivityDialog.getActivity();
                    // Nothing is finished when the activity is already gone, for example when the
                    // delayed DESTROY from delayDestroy arrives after the activity has closed.
                    if (activity1 == null) {
                        Logger.info("UpgradeDialogManager", "handleFinishActivity activity is null");
                        return;
                    }
                    Logger.info("UpgradeDialogManager", "handleFinishActivity finish activity");
                    activity1.innerFinishActivity();
                    return;
                case START:
                    handleStart();
                    return;
                case RECOVERY:
                    handleRecovery();
                    return;
                case DISMISS:
                    dismissDialog();
                    return;
                case SHOW:
                    showDialog();
                    return;
                default:
                    return;
            }

        }
    }
}
