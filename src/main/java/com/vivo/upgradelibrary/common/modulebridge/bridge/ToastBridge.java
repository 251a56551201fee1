/*
 * Two ways to show a toast: by string resource id, or by text plus a type code.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

/** Shows the SDK's toasts. */
public interface ToastBridge {
    void showToastByResId(Context context, int id);

    void showToast(Context context, String message, int type);
}
