/*
 * Implements UpgradeController by turning most calls into messages for one handler on the main
 * looper. That handler starts, recovers, updates, dismisses or finishes the
 * VivoUpgradeActivityDialog, or passes progress to the dialog UI that the activity holds. Queued
 * requests therefore run on the UI thread in send order, apart from the delayed destroy in
 * reset(). The accessibility calls and isShowing run at once on the caller's thread.
 * createDialogUi picks the dialog UI, either from dialogClass or by device type and OS version.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.bean.ViewStateHolder;
import com.vivo.upgradelibrary.common.domain.ExceptionLogger;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeController;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.moduleui.common.UiModuleManager;
import com.vivo.upgradelibrary.moduleui.dialog.DialogContract;
import com.vivo.upgradelibrary.moduleui.dialog.inner.LandscapeDialogUi;
import com.vivo.upgradelibrary.moduleui.dialog.inner.NativeAlertDialog;
import com.vivo.upgradelibrary.moduleui.dialog.inner.PhoneDialog;
import com.vivo.upgradelibrary.moduleui.dialog.inner.StyledAlertDialog;
import com.vivo.upgradelibrary.moduleui.dialog.inner.TabletDialogUi;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.common.StyleDialogMetrics;

/**
 * <p>提示框展示类</p>
 */
public final class UpgradeDialogManager implements UpgradeController {

    private static final String TAG = "UpgradeDialogManager";
    private static final String INTENT_START_ACTIVITY_SHOW_BACK_FLAG = "intent_start_activity_show_back_flag";

    /**
     * Message codes for DialogMessageHandler. Method names and codes differ: pause sends
     * ACTIVITY_RECOVERY, resume DIALOG_DISMISS, init DIALOG_SHOW and cancel DIALOG_UPDATE.
     */
    private static final int ACTIVITY_START = 0;
    private static final int DIALOG_DISMISS = 1;
    private static final int ACTIVITY_DESTROY = 2;
    private static final int ACTIVITY_RECOVERY = 3;
    private static final int DIALOG_PROGRESS = 4;
    private static final int DIALOG_SHOW = 5;
    private static final int DIALOG_UPDATE = 6;
    private static final int ACTIVITY_REMOVE = 10;

    public UpgradeDialogManager() {
    }

    /**
     * <p>Description: 消息处理.</p>.
     */
    public final class DialogMessageHandler extends Handler {
        /**
         * getHandler always passes the main looper, so every handle* method runs on the UI thread.
         */
        public DialogMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case ACTIVITY_START:
                    handleStart(UpgradeDialogManager.this);
                    break;
                case ACTIVITY_REMOVE:
                    // For ACTIVITY_REMOVE, the sender must put a Boolean in message.obj. It is
                    // unboxed to boolean, so a null obj would throw NullPointerException.
                    if (message.getData() != null) {
                        handleDialogRemove(UpgradeDialogManager.this, (Boolean) message.obj);
                    }
                    break;
                case ACTIVITY_DESTROY:
                    handleFinishActivity(UpgradeDialogManager.this);
                    break;
                case ACTIVITY_RECOVERY:
                    handleRecoveryActivity(UpgradeDialogManager.this);
                    break;
                case DIALOG_DISMISS:
                    handleDismiss(UpgradeDialogManager.this);
                    break;
                case DIALOG_PROGRESS:
                    handleDialogProgress(UpgradeDialogManager.this, message.arg1);
                    break;
                case DIALOG_SHOW:
                    handleShow(UpgradeDialogManager.this);
                    break;
                case DIALOG_UPDATE:
                    handleUpdate(UpgradeDialogManager.this);
                    break;
                default:
                    break;

            }
        }
    }
    private DialogMessageHandler handler = null;
    private Class<? extends DialogContract> dialogClass = null;


    @Override
    public void start() {
        UpgradeLog.info(TAG, "DIALOG_START");
        // A destroy still queued, such as the delayed one from reset(), is removed, and destroy()
        // queues a fresh one right away. That places it ahead of the ACTIVITY_START sent next, so
        // the old activity is finished before the start is handled.
        if (getHandler().hasMessages(ACTIVITY_DESTROY)) {
            getHandler().removeMessages(ACTIVITY_DESTROY);
            destroy();
        }
        getHandler().obtainMessage(ACTIVITY_START).sendToTarget();
    }

    @Override
    public void pause() {
        UpgradeLog.info(TAG, "ACTIVITY_RECOVERY");
        getHandler().obtainMessage(ACTIVITY_RECOVERY).sendToTarget();
    }

    @Override
    public void resume() {
        UpgradeLog.info(TAG, "DIALOG_DISMISS");
        getHandler().obtainMessage(DIALOG_DISMISS).sendToTarget();
    }

    @Override
    public void destroy() {
        UpgradeLog.info(TAG, "DIALOG_DESTROY");
        getHandler().obtainMessage(ACTIVITY_DESTROY).sendToTarget();
    }

    @Override
    public void reset() {
        UpgradeLog.info(TAG, "DELAY DIALOG_DESTROY");
        resume();
        // The dismiss is queued now and the finish 350 ms later, so the dialog closes before its
        // activity is finished.
        getHandler().sendMessageDelayed(getHandler().obtainMessage(ACTIVITY_DESTROY), 350);
    }

    @Override
    public void dismiss() {
        // The result is ignored. tryToRecoveryUpgrade calls destroy() and possibly pause() on the
        // controller held by UpgradeBridge.
        UiModuleManager.tryToRecoveryUpgrade();
    }

    @Override
    public void init() {
        UpgradeLog.info(TAG, "DIALOG_SHOW");
        getHandler().obtainMessage(DIALOG_SHOW).sendToTarget();
    }

    @Override
    public void onStateChanged(int state) {
        // The state travels in arg1 and reaches the dialog UI as its download progress.
        getHandler().obtainMessage(DIALOG_PROGRESS, state, 0).sendToTarget();
    }

    @Override
    public void refresh() {
        UpgradeLog.info(TAG, "DIALOG_REMOVE");
        // Only clears the bridge's update config; no message is sent. With the config null,
        // UiModuleManager.tryToRecoveryUpgrade returns false.
        UpgradeBridge.getInstance().setUpdateConfig((ViewStateHolder) null);
    }

    @Override
    public void cancel() {
        UpgradeLog.info(TAG, "DIALOG_UPDATE");
        getHandler().obtainMessage(DIALOG_UPDATE).sendToTarget();
    }

    @Override
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        VivoUpgradeActivityDialog.requestStoragePermission(permissions, callback);
    }

    @Override
    public boolean isShowing() {
        // It counts as showing only when an activity exists, is not finishing, and has its
        // mIsForeground flag set.
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return activity.mIsForeground;
    }

    @Override
    public boolean isCancelable() {
        return VivoUpgradeActivityDialog.isActive();
    }

    @Override
    public void showError(int percent, String announce) {
        // Runs on the caller's thread, unlike the message-based methods. It does nothing when
        // there is no activity or dialog UI.
        if (getActiveDialogUi() != null) {
            getActiveDialogUi().focusForAccessibility(percent, announce);
        }
    }

    @Override
    public void showView(View view, String announce) {
        if (getActiveDialogUi() != null) {
            getActiveDialogUi().announceForAccessibility(view, announce);
        }
    }


    /**
     * The manager parameter of the handle* methods is not read. Each one works on the current
     * activity's dialog UI.
     */
    public static void handleShow(UpgradeDialogManager vivoUpgradeDialogManager) {
        if (getActiveDialogUi() != null) {
            getActiveDialogUi().showDialog();
        }
    }


    public static void handleDismiss(UpgradeDialogManager vivoUpgradeDialogManager) {
        if (getActiveDialogUi() != null) {
            getActiveDialogUi().dismissDialog();
        }
    }

    public static void handleDialogRemove(UpgradeDialogManager vivoUpgradeDialogManager, boolean isPause) {
        if (getActiveDialogUi() != null) {
            getActiveDialogUi().dismissDialog();
        }
    }

    public static void handleDialogProgress(UpgradeDialogManager vivoUpgradeDialogManager, int progress) {
        if (getActiveDialogUi() != null) {
            getActiveDialogUi().setDownloadProgress(progress);
        }
    }

    private static void handleUpdate(UpgradeDialogManager vivoUpgradeDialogManager) {
        UpgradeLog.info(TAG, "handleUpdate ");
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        // Only refreshes an existing activity; unlike handleStart, it never launches one.
        if (VivoUpgradeActivityDialog.isActive()) {
            if (activity == null) {
                UpgradeLog.info(TAG, "handleUpdate Activity  return");
                return;
            }
            UpgradeLog.info(TAG, "updateDialog");
            activity.updateDialog();
        }
    }

    public static void handleStart(UpgradeDialogManager vivoUpgradeDialogManager) {
        UpgradeLog.info(TAG, "handleStart ");
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        // An active activity is just refreshed. Otherwise setsActivityIsOk(true) runs before a new
        // activity is launched without the back-flag extra.
        if (VivoUpgradeActivityDialog.isActive()) {
            if (activity == null) {
                UpgradeLog.info(TAG, "handleUpdate Activity  return");
            } else {
                UpgradeLog.info(TAG, "updateDialog");
                activity.updateDialog();
            }
        } else {
            VivoUpgradeActivityDialog.setsActivityIsOk(true);
            startActivityDialog(false);
        }
    }

    private static void startActivityDialog(boolean showBackLauncher) {
        Context context = ModuleBridge.getInstance().getContext();
        if (context != null) {
            Activity mainActivity;
            // In new-task mode, the top activity is ignored and the intent starts from the module
            // context.
            boolean needUpgradeActivityInNewTask = UpgradeModleBuilder.issNeedUpgradeActivityInNewTask();
            if (needUpgradeActivityInNewTask) {
                mainActivity = null;
            } else {
                mainActivity = ModuleBridge.getInstance().getActivityTracker().getTopActivity();
                if (mainActivity != null) {
                    context = mainActivity;
                }
            }
            UpgradeLog.info(TAG, "startActivityDialog isRecovery :" + showBackLauncher);
            Intent intent = new Intent(context, VivoUpgradeActivityDialog.class);
            // Example: with new-task mode off and a tracked top activity, the intent starts from
            // that activity with no extra flag. With no tracked top activity, the module context
            // is used and NEW_TASK is added.
            if (UpgradeModleBuilder.issNeedUpgradeActivityInNewTask() || mainActivity == null) {
                // FLAG_ACTIVITY_NEW_TASK is needed when starting from the
                // application context, where there is no host activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (showBackLauncher) {
                // Only the recovery path passes true, marking the launch with
                // intent_start_activity_show_back_flag.
                intent.putExtra(INTENT_START_ACTIVITY_SHOW_BACK_FLAG, true);
            }
            ExtendUtils.startActivitySafely(context, intent);
        } else {
            UpgradeLog.info(TAG, "startActivityDialog : context is null ");
        }
    }

    public static void handleRecoveryActivity(UpgradeDialogManager vivoUpgradeDialogManager) {
        UpgradeLog.info(TAG, "handleRecoveryActivity");
        // Recovery launches an activity only when none is registered; an existing one is left as
        // is.
        if (VivoUpgradeActivityDialog.getActivity() != null) {
            UpgradeLog.info(TAG, "handleRecoveryActivity getActivity is not null");
        } else {
            startActivityDialog(true);
        }
    }

    private static void handleFinishActivity(UpgradeDialogManager vivoUpgradeDialogManager) {
        UpgradeLog.info(TAG, "handleFinishActivity");

        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            UpgradeLog.info(TAG, "handleFinishActivity activity is null");
        } else {
            UpgradeLog.info(TAG, "handleFinishActivity finish activity");
            activity.innerFinishActivity();
        }
    }


    private Handler getHandler() {
        // Created lazily with a double-checked lock on VivoUpgradeActivityDialog.class, so
        // concurrent first callers get one handler.
        if (handler == null) {
            synchronized (VivoUpgradeActivityDialog.class) {
                if (handler == null) {
                    handler = new DialogMessageHandler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    private static DialogContract getActiveDialogUi() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return null;
        }
        return activity.getiDialogUI();
    }

    /**
     * <p>创建弹窗 UI
     * </p>
     *
     * @return DialogContract
     */
    public DialogContract createDialogUi() {
        // When dialogClass is set, it takes priority and needs a no-argument constructor. If that
        // fails, null is returned; there is no fallback to the built-in choices.
        if(dialogClass != null) {
            try {
                return dialogClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                ExceptionLogger.logError("Exception:", e, "UpgradeDialogManager", e);
                return null;
            }
        }
        // Order of choice: tablet device type first, then the FuntouchOs12 check, then Vos3, then
        // native or styled alert dialogs.
        if ("tablet".equalsIgnoreCase(SystemUtils.getDeviceType())) {
            return new TabletDialogUi();
        } else {
            if (RomVersionUtils.isFuntouchOs12()) {
                return new PhoneDialog();
            } else if (RomVersionUtils.isVos3()) {
                return new LandscapeDialogUi();
            } else {
                boolean overseas = ExtendUtils.isOverseas();
                // NativeAlertDialog is chosen when the build is not overseas,
                // DeviceUtils.isVivoDevice() is true and StyleDialogMetrics.getRomVersion() is not
                // below 0.0. Anything else, such as an overseas build or a negative rom version,
                // gives StyledAlertDialog.
                if (!overseas && DeviceUtils.isVivoDevice() && (!DeviceUtils.isVivoDevice() || !(StyleDialogMetrics.getRomVersion() < 0.0F))) {
                    return new NativeAlertDialog();
                } else {
                    return new StyledAlertDialog();
                }
            }
        }
    }
}
