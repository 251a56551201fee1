/*
 * Common contract for the two dialog back ends used by CompatDialog. The setters that return
 * DialogWrapper configure content before create() and can be chained. create() builds the dialog,
 * after which the void setters, show, dismiss and getButton act on it.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

interface DialogWrapper {

    DialogWrapper setTitle(int appid);

    /**
     * Title from a literal string, under a separate name from the resource id overload.
     */
    DialogWrapper setTitle2(String appid);

    DialogWrapper setMessage(String appid);

    DialogWrapper setPositiveButton(int textId, DialogInterface.OnClickListener listener);

    DialogWrapper setNegativeButton(int textId, DialogInterface.OnClickListener listener);

    DialogWrapper setNeutralButton(int textId, DialogInterface.OnClickListener listener);

    DialogWrapper setPositiveButton(String text, DialogInterface.OnClickListener listener);

    DialogWrapper setNegativeButton(String text, DialogInterface.OnClickListener listener);

    DialogWrapper setNeutralButton(String text, DialogInterface.OnClickListener listener);

    DialogWrapper setView(View view);

    boolean isShowing();

    void show();

    void dismiss();

    DialogWrapper create();

    Dialog getDialog();

    void setCanceledOnTouchOutside(boolean cancel);

    void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener);

    void setCancelable(boolean cancel);

    void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener);

    /**
     * May return null; AppCompatDialogWrapper always does.
     */
    Button getButton(int which);
}
