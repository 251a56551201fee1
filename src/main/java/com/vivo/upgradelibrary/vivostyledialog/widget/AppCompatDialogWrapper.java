/*
 * Implements DialogWrapper over ThemedDialogBuilder, using a fixed dialog theme resource from this
 * library. Content setters forward to the builder's params object and return this. create() builds
 * a Dialog from params, and the dialog-level calls take effect only after that. Unlike
 * AlertDialogWrapper, getButton always returns null here, so the buttons cannot be reached through
 * this wrapper.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import O1.ThemedDialogBuilder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.log.UpgradeLog;

public final class AppCompatDialogWrapper implements DialogWrapper {

    /**
     * Its params field gathers all content before create().
     */
    private final ThemedDialogBuilder dialogBuilder;
    /**
     * Typed as Dialog, not AlertDialog; null until create().
     */
    private Dialog dialog;

    @Override
    public final DialogWrapper setTitle(int textId) {
        dialogBuilder.params.setTitle(textId);
        return this;
    }


    @Override
    public final DialogWrapper setTitle2(String title2) {
        // Same params call as setTitle(int), but with a literal string.
        dialogBuilder.params.setTitle(title2);
        return this;
    }

    @Override
    public final DialogWrapper setMessage(String message) {
        dialogBuilder.params.setMessage(message);
        return this;
    }

    @Override
    public final DialogWrapper setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        dialogBuilder.params.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public final DialogWrapper setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        dialogBuilder.params.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public final DialogWrapper setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        dialogBuilder.params.setNeutralButton(textId, listener);
        return this;
    }

    @Override
    public final DialogWrapper setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        dialogBuilder.params.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public final DialogWrapper setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        dialogBuilder.params.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public final DialogWrapper setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        dialogBuilder.params.setNeutralButton(text, listener);
        return this;
    }

    @Override
    public final DialogWrapper setView(View root) {
        dialogBuilder.params.setView(root);
        return this;
    }

    @Override
    public final boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public final void show() {
        // Before create() the dialog is null; the resulting exception, like any other from show,
        // is caught and ignored.
        try {
            dialog.show();
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public final void dismiss() {
        // Only a dialog that is showing is dismissed, and a failure is logged under the same tag
        // as in AlertDialogWrapper.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                UpgradeLog.info("CompatDialog", "Exception:" + e);
            }
        }
    }

    @Override
    public final DialogWrapper create() {
        // Each call builds a fresh Dialog from params and replaces the previous reference without
        // dismissing it.
        dialog = dialogBuilder.params.create();
        return this;
    }

    @Override
    public final Dialog getDialog() {
        return dialog;
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        // No-op until create(); set cancel flags and listeners after building.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public final void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (dialog != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }

    @Override
    public final void setCancelable(boolean cancel) {
        if (dialog != null) {
            dialog.setCancelable(cancel);
        }
    }

    @Override
    public final void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        if (dialog != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
    }

    @Override
    public final Button getButton(int which) {
        // Always null, whatever value which has and whether the dialog exists.
        return null;
    }

    public AppCompatDialogWrapper(Context context) {
        // The theme is fixed here and does not depend on the ROM-based choice in ThemeUtilFactory.
        dialogBuilder = new ThemedDialogBuilder(context, R.style.vivo_upgrade_VDialog_Theme);
    }

}
