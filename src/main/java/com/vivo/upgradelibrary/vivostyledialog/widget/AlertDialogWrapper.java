/*
 * Implements DialogWrapper over the platform AlertDialog.Builder, themed with the style id that
 * ThemeUtilFactory selects. Content setters write to the builder and return this for chaining.
 * create() builds the AlertDialog, and only after that do show, dismiss, the listeners, the cancel
 * flags and getButton act on it. Before create(), the dialog-level calls are skipped by null
 * checks, except show, whose exception is swallowed.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.vivostyledialog.common.theme.BaseThemeUtil;
import com.vivo.upgradelibrary.vivostyledialog.common.theme.ThemeUtilFactory;

public final class AlertDialogWrapper implements DialogWrapper {

    /**
     * Collects the title, message, buttons and view; changes made after create() do not reach the
     * dialog already built.
     */
    private final AlertDialog.Builder builder;
    /**
     * Null until create(); each create() replaces it with a new dialog built from the builder's
     * current state.
     */
    private AlertDialog dialog;

    @Override
    public final DialogWrapper setTitle(int textId) {
        builder.setTitle(textId);
        return this;
    }

    @Override
    public final DialogWrapper setTitle2(String title2) {
        // Sets the title from a literal string rather than a resource id.
        builder.setTitle(title2);
        return this;
    }

    @Override
    public final DialogWrapper setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    @Override
    public final DialogWrapper setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public final DialogWrapper setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public final DialogWrapper setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(textId, listener);
        return this;
    }

    @Override
    public final DialogWrapper setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public final DialogWrapper setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public final DialogWrapper setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(text, listener);
        return this;
    }

    @Override
    public final DialogWrapper setView(View root) {
        builder.setView(root);
        return this;
    }

    @Override
    public final boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public final void show() {
        // Any exception from show is caught and dropped, including the one raised when create()
        // has not run yet.
        try {
            dialog.show();
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public final void dismiss() {
        // Dismisses only a dialog that is showing; a failure is logged instead of thrown.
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
        dialog = builder.create();
        return this;
    }

    @Override
    public final Dialog getDialog() {
        return dialog;
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        // Before create() there is no dialog, so this flag is not applied; set cancel flags and
        // listeners after building.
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
        // Returns null until create() has built the dialog.
        return dialog != null ? dialog.getButton(which) : null;
    }

    /**
     * The theme factory is consulted first, so the builder gets the selected style; this makes the
     * one-time theme choice if nothing has made it yet.
     */
    public AlertDialogWrapper(Context context) {
        BaseThemeUtil mThemeUtil = ThemeUtilFactory.getInstance(context);
        int curTheme = mThemeUtil.getThemeStyle();
        builder = new AlertDialog.Builder(context, curTheme);
    }

}
