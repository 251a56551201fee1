/*
 * Runs on the main thread to show one toast for ToastManager, first letting the shared listener
 * veto it by message type.
 */
package com.vivo.upgradelibrary.moduleui.toast;

import android.content.Context;
import android.widget.Toast;

import com.vivo.upgradelibrary.common.interfaces.ToastListener;
import com.vivo.upgradelibrary.common.log.UpgradeLog;

final class ToastRunnable implements Runnable {

    public ToastRunnable(ToastManager manager, int type, String message, Context context) {
        this.manager = manager;
        this.type = type;
        this.message = message;
        this.context = context;
    }

    final ToastManager manager;
    final int type;
    final String message;
    final Context context;


    @Override
    public final void run() {
        boolean showToast = true;
        ToastListener listener = ToastManager.getListener();
        if (listener != null) {// 代表业务线不为空，业务想去控制是否弹出toast提醒
            UpgradeLog.info("ToastManager", "ToastListener not null ,"
                    + "onShowToast call back");
            // The listener's answer alone decides. When the call came through showToastByResId,
            // type is the resource key.
            showToast = listener.onShowToast(type);
        }
        if (showToast) {
            // Reusing the manager's Toast swaps the text of the toast already made instead of
            // creating another one. The context captured on the first show stays bound to that
            // Toast.
            if (ToastManager.getToast(manager) != null) {
                ToastManager.getToast(manager).setText(message);
            } else {
                ToastManager
                        .setToast(manager, Toast.makeText(context, message, Toast.LENGTH_SHORT));
            }
            ToastManager.getToast(manager).show();
        }
    }
}
