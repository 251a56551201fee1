/*
 * Dialog builder that records user interaction on itself. Positive-button listeners are wrapped in
 * FlagClickListener, which sets clicked before forwarding the click. FlagCheckedListener, attached
 * by DialogFactory, stores the checkbox state in checked. The generic AbstractDialogBuilder entry
 * points delegate to the VAlertDialogBuilder-level overrides, so listeners are wrapped whichever
 * method a caller uses.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import dialog.AbstractDialogBuilder;
import dialog.VAlertDialogBuilder;

public final class CustomDialogBuilder extends VAlertDialogBuilder {
    /**
     * Becomes true on a positive-button click through either positive setter; this class never
     * resets it.
     */
    public boolean clicked;
    /**
     * Stays null until a checkbox change arrives through FlagCheckedListener, then holds the
     * latest state.
     */
    public Boolean checked;

    public CustomDialogBuilder(Context context, int i) {
        super(context, i);
    }

    @Override
    public VAlertDialogBuilder setDismissListener(DialogInterface.OnDismissListener listener) {
        super.setDismissListener(new FlagDismissListener(listener, 1, this));
        return this;
    }

    @Override
    public VAlertDialogBuilder setPositiveButtonId(int id, DialogInterface.OnClickListener listener) {
        super.setPositiveButtonId(id, new FlagClickListener(this, listener, 1));
        return this;
    }

    @Override
    public VAlertDialogBuilder setPositiveButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButtonText(text, new FlagClickListener(this, listener, 0));
        return this;
    }

    public final void setCheckCallback(CheckCallback callback) {
        // This goes through the overridden setDismissListener, so the type-0 wrapper around
        // callback is itself wrapped again in a type-1 FlagDismissListener.
        setDismissListener(new FlagDismissListener(callback, 0, this));
    }

    @Override
    public AbstractDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        setDismissListener(listener);
        return this;
    }

    @Override
    public AbstractDialogBuilder setPositiveButton(int id, DialogInterface.OnClickListener listener) {
        setPositiveButtonId(id, listener);
        return this;
    }

    @Override
    public AbstractDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButtonText(text, listener);
        return this;
    }
}
