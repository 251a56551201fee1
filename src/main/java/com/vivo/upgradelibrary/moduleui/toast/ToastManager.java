/*
 * Shows upgrade messages as toasts, either from a key resolved through StringResourceProvider or
 * from ready text, but only while the builder's toast switch is on. Each show is posted to the
 * main looper as a ToastRunnable, which consults the static listener and reuses this instance's
 * Toast.
 */
package com.vivo.upgradelibrary.moduleui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.ToastListener;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ToastBridge;
import com.vivo.upgradelibrary.moduleui.res.StringResourceProvider;

public final class ToastManager implements ToastBridge {

    /**
     * Created on the first show and afterwards only given new text.
     */
    private Toast toast;

    /**
     * Static, so every ToastManager shares one listener.
     */
    private static ToastListener listener;

    public static Toast getToast(final ToastManager toastManager) {
        return toastManager.toast;
    }

    public static void setToast(final ToastManager toastManager, final Toast toast) {
        toastManager.toast = toast;
    }

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared here.
     */
    public static void setListener(final ToastListener toastListener) {
        if (toastListener == null) {
            return;
        }
        ToastManager.listener = toastListener;
    }

    public static ToastListener getListener() {
        return listener;
    }

    @Override
    public final void showToastByResId(final Context context, final int id) {
        if (UpgradeModleBuilder.issToastEnabled()) {

            if (null == context) {
                return;
            }
            String message = "";
            try {
                // An id of 0 or a failed cast throws, is swallowed, and leaves the message empty,
                // so no toast appears.
                message = context.getString(((StringResourceProvider) UpgradeBridge.getInstance().getResourceHandle()).getStringResId(id));
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(message)) {
                showToast(context, message, id);
            }
        }
    }

    @Override
    public final void showToast(final Context context, final String message, final int type) {
        if (UpgradeModleBuilder.issToastEnabled()) {
            if (null == message) {
                return;
            }
            // Posting to the main looper lets callers invoke this from any thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ToastRunnable(this, type, message, context));
        }
    }
}
