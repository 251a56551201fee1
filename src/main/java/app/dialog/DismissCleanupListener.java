/*
 * Dismiss listener with two behaviours chosen by action. Action 0 tears down the agreement dialog
 * holder: it drops the activity and dialog references, empties each wrapper listener
 * (ClickListenerDelegate, KeyListenerWrapper, DismissListenerDelegate) so the dialog can no longer
 * reach the holder through them, and releases the key event monitor's receiver and input callback.
 * Any other action forwards the dismiss to a listener softly held by a ModelDownloadController,
 * and only while CoroutineHelper.enabled is true.
 */
package app.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;

import app.compat2.AgentUtils;
import app.coroutine.CoroutineHelper;
import app.keyevent.KeyEventManager;
import modeldownload.ModelDownloadController;
import app.util.VisionLog;

import java.lang.ref.SoftReference;
import kotlin.jvm.internal.Intrinsics;

public final class DismissCleanupListener implements DialogInterface.OnDismissListener {
    public final int action;
    public final Object target;

    public DismissCleanupListener(final int action, final Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        switch (action) {
        case 0:
            final com.google.android.material.datepicker.c_2 holder = (com.google.android.material.datepicker.c_2) target;
            holder.getClass();
            VisionLog.info("AgreementDialog", "destroy");
            holder.activity = null;
            final Dialog dialog = (Dialog) holder.dialog;
            // Dismisses only a dialog that is still showing. When this listener runs because that
            // same dialog is being dismissed, isShowing is already false.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            holder.dialog = null;
            holder.exitAction = null;
            final ClickListenerDelegate negativeDelegate = (ClickListenerDelegate) holder.negativeListener;
            // Each wrapper is emptied before the holder drops its reference to it, because the
            // dialog may still hold the wrapper. A wrapper that is already null on the holder is
            // skipped.
            if (negativeDelegate != null) {
                negativeDelegate.delegate = null;
                holder.negativeListener = null;
            }
            final ClickListenerDelegate positiveDelegate = (ClickListenerDelegate) holder.positiveListener;
            if (positiveDelegate != null) {
                positiveDelegate.delegate = null;
                holder.positiveListener = null;
            }
            final KeyListenerWrapper keyListener = (KeyListenerWrapper) holder.keyListener;
            if (keyListener != null) {
                keyListener.target = null;
                holder.keyListener = null;
            }
            final DismissListenerDelegate dismissDelegate = (DismissListenerDelegate) holder.dismissListener;
            if (dismissDelegate != null) {
                dismissDelegate.delegate = null;
                holder.dismissListener = null;
            }
            final KeyEventManager keyEventMonitor = (KeyEventManager) holder.keyMonitor;
            if (keyEventMonitor != null) {
                // Locks the monitor so this reset does not interleave with other code that
                // synchronizes on the same object.
                synchronized (keyEventMonitor) {
                    keyEventMonitor.listener = null;
                    keyEventMonitor.callback = null;

                    try {
                        // unregisterReceiver throws for a receiver that is not registered, so the
                        // registered flag gates the call and is cleared only after it succeeds. A
                        // null context leaves the flag true.
                        if (keyEventMonitor.registered) {
                            final Context context = keyEventMonitor.context;
                            if (context != null) {
                                context.unregisterReceiver(//
                                        keyEventMonitor.homeKeyReceiver);
                                keyEventMonitor.registered = false;
                            }
                        }

                        final Object callback = keyEventMonitor.inputMonitor;
                        if (callback != null) {
                            // A release failure is logged at verbose level and still lets
                            // inputMonitor be cleared.
                            try {
                                AgentUtils.releaseCallback(callback);
                            } catch (final Exception e) {
                                VisionLog.verbose("KeyEventManager", "resetCallback ex:" + e.getMessage());
                            }

                            keyEventMonitor.inputMonitor = null;
                        }
                    } catch (final Exception e) {
                        // An exception while unregistering skips the callback release, but the
                        // monitor is still detached from the holder below.
                        VisionLog.error("KeyEventManager", "resetCallback: " + e.getMessage());
                    }
                }

                holder.keyMonitor = null;
            }
            break;
        default:
            final ModelDownloadController c = (ModelDownloadController) target;
            Intrinsics.checkNotNullParameter(c, "this$0");
            // A listener that the SoftReference has already let go is skipped without any log.
            if (CoroutineHelper.enabled) {
                final SoftReference ref = c.weakListener;
                if (ref != null) {
                    final DialogInterface.OnDismissListener listener = //
                    (DialogInterface.OnDismissListener) ref.get();
                    if (listener != null) {
                        listener.onDismiss(dialogInterface);
                    }
                }
            }
            break;
        }
    }
}
