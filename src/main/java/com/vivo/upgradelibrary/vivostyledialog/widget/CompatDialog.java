/*
 * Builder-style dialog facade that picks AppCompatDialogWrapper or AlertDialogWrapper at
 * construction, based on RomVersionUtils.isFuntouchOs13(), and forwards each call to it. A button
 * added without a listener gets a ButtonClickListener. On click it records the button, dismisses
 * the dialog, then calls the listener set through the matching ...ButtonClick method. A button
 * added with its own listener skips that recording. Content setters go before buildDialog();
 * cancel flags and key and dismiss listeners go after it. show() proceeds only for a non-finishing
 * Activity context.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.vivo.upgradelibrary.common.utils.RomVersionUtils;

public class CompatDialog {
    /**
     * Button type codes stored in mClickBtnType; -1 means no tracked button has been clicked.
     */
    private static final int OK_BTN = 1;
    private static final int CANCEL_BTN = 2;
    private static final int MIDDLE_BTN = 3;
    /**
     * Read only by isActivityFinish to decide whether showing is allowed.
     */
    private Context mContext;
    private DialogInterface.OnClickListener mNegativeClickListener;
    private DialogInterface.OnClickListener mPositiveClickListener;
    private DialogInterface.OnClickListener mMiddleClickListener;
    private int mClickBtnType = -1;
    private DialogWrapper mDialogWrapper;

    public CompatDialog(Context context) {
        mContext = context;
        if (RomVersionUtils.isFuntouchOs13()) {
            mDialogWrapper = new AppCompatDialogWrapper(context);
        } else {
            mDialogWrapper = new AlertDialogWrapper(context);
        }
    }

    /**
     * Pairs the button with a tracking listener. The action comes from setNegativeButtonClick,
     * which may be called before or after this, since the listener is looked up at click time.
     */
    public CompatDialog setNegativeButton(String message) {
        mDialogWrapper.setNegativeButton(message, new ButtonClickListener(CANCEL_BTN));
        return this;
    }

    public CompatDialog setPositiveButton(String message) {
        mDialogWrapper.setPositiveButton(message, new ButtonClickListener(OK_BTN));
        return this;
    }

    public CompatDialog setNegativeButton(int resourceId) {
        mDialogWrapper.setNegativeButton(resourceId, new ButtonClickListener(CANCEL_BTN));
        return this;
    }

    public CompatDialog setPositiveButton(int resourceId) {
        mDialogWrapper.setPositiveButton(resourceId, new ButtonClickListener(OK_BTN));
        return this;
    }

    /**
     * The caller's listener takes the place of the tracking one, so getClickBtnType is not updated
     * and this class does not dismiss the dialog on that click.
     */
    public CompatDialog setNegativeButton(String message, DialogInterface.OnClickListener onClickListener) {
        mDialogWrapper.setNegativeButton(message, onClickListener);
        return this;
    }

    public CompatDialog setPositiveButton(String message, DialogInterface.OnClickListener onClickListener) {
        mDialogWrapper.setPositiveButton(message, onClickListener);
        return this;
    }

    public CompatDialog setNegativeButton(int resourceId, DialogInterface.OnClickListener onClickListener) {
        mDialogWrapper.setNegativeButton(resourceId, onClickListener);
        return this;
    }

    public CompatDialog setPositiveButton(int resourceId, DialogInterface.OnClickListener onClickListener) {
        mDialogWrapper.setPositiveButton(resourceId, onClickListener);
        return this;
    }

    public CompatDialog setMiddleButton(String message) {
        mDialogWrapper.setNeutralButton(message, new ButtonClickListener(MIDDLE_BTN));
        return this;
    }

    public CompatDialog setMiddleButton(int resourceId) {
        mDialogWrapper.setNeutralButton(resourceId, new ButtonClickListener(MIDDLE_BTN));
        return this;
    }

    public CompatDialog setMiddleButton(String message, DialogInterface.OnClickListener onClickListener) {
        mDialogWrapper.setNeutralButton(message, onClickListener);
        return this;
    }

    public CompatDialog setMiddleButton(int resourceId, DialogInterface.OnClickListener onClickListener) {
        mDialogWrapper.setNeutralButton(resourceId, onClickListener);
        return this;
    }

    /**
     * Stored for ButtonClickListener to read on click; it only has an effect for buttons added
     * through the overloads without a listener.
     */
    public CompatDialog setNegativeButtonClick(DialogInterface.OnClickListener onClickListener) {
        mNegativeClickListener = onClickListener;
        return this;
    }

    public CompatDialog setPositiveButtonClick(DialogInterface.OnClickListener onClickListener) {
        mPositiveClickListener = onClickListener;
        return this;
    }

    public CompatDialog setMiddleButtonClick(DialogInterface.OnClickListener onClickListener) {
        mMiddleClickListener = onClickListener;
        return this;
    }

    /**
     * Inner class, so each instance reads and writes the fields of the CompatDialog that created
     * it.
     */
    public final class ButtonClickListener implements DialogInterface.OnClickListener {

        private int buttonType;

        public ButtonClickListener(int buttonType) {
            this.buttonType = buttonType;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Recorded first, so getClickBtnType already reflects this button when dismissal
            // starts.
            mClickBtnType = buttonType;
            if (mDialogWrapper != null && mDialogWrapper.isShowing()) {
                mDialogWrapper.dismiss();
            }

            // The callback runs after the dialog is closed and receives the original dialog and
            // which arguments unchanged.
            switch (buttonType) {
                case OK_BTN:
                    if (mPositiveClickListener != null) {
                        mPositiveClickListener.onClick(dialog, which);
                    }
                    break;
                case CANCEL_BTN:
                    if (mNegativeClickListener != null) {
                        mNegativeClickListener.onClick(dialog, which);
                    }
                    break;
                case MIDDLE_BTN:
                    if (mMiddleClickListener != null) {
                        mMiddleClickListener.onClick(dialog, which);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Must come before show and before the cancel, key and dismiss setters, which act only on the
     * built dialog.
     */
    public CompatDialog buildDialog() {
        mDialogWrapper.create();
        return this;
    }

    public CompatDialog setTitle(String title) {
        mDialogWrapper.setTitle2(title);
        return this;
    }

    public CompatDialog setMessage(String message) {
        mDialogWrapper.setMessage(message);
        return this;
    }

    public CompatDialog setView(View view) {
        mDialogWrapper.setView(view);
        return this;
    }

    public CompatDialog setTitle(int resouceId) {
        mDialogWrapper.setTitle(resouceId);
        return this;
    }

    public int getClickBtnType() {
        return mClickBtnType;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        if (mDialogWrapper != null) {
            mDialogWrapper.setOnKeyListener(onKeyListener);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (mDialogWrapper != null) {
            mDialogWrapper.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * Whatever the argument, this installs BackKeyListener, which replaces any key listener set
     * earlier and consumes back presses.
     */
    public void setCanceledWhenKeyBack(boolean cancel) {
        if (mDialogWrapper != null) {
            mDialogWrapper.setOnKeyListener(new BackKeyListener());
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        if (mDialogWrapper != null) {
            mDialogWrapper.setCanceledOnTouchOutside(cancel);
        }
    }

    public void setCancelable(boolean cancel) {
        if (mDialogWrapper != null) {
            mDialogWrapper.setCancelable(cancel);
        }
    }

    /**
     * Returns null with the AppCompat wrapper, or when the dialog has not been built yet.
     */
    public Button getButton(int typo) {
        if (mDialogWrapper != null) {
            return mDialogWrapper.getButton(typo);
        }
        return null;
    }

    public Dialog getDialog() {
        return mDialogWrapper.getDialog();
    }

    public boolean isShowing() {
        return mDialogWrapper.isShowing();
    }

    /**
     * Example: an Application context is not an Activity, so this returns true and show() does
     * nothing.
     */
    private boolean isActivityFinish() {
        if (mContext == null){
            return true;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity)mContext;
            return activity.isFinishing();
        } else {
            return true;
        }
    }

    public void show() {
        // Skips a second show of a dialog that is already visible, and any context that is not a
        // live Activity.
        if (mDialogWrapper == null || isShowing() || isActivityFinish()) {
            return;
        }
        try {
            mDialogWrapper.show();
        } catch (Exception e) {
            // ignored
        }
    }

    public void dismiss() {
        mDialogWrapper.dismiss();
    }
}
