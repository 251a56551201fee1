/*
 * Forwards dismiss, cancel and show callbacks to a replaceable target, each only when the target
 * implements that callback's interface. Setting target to null cuts the listener off from messages
 * that still hold this proxy, and a null or non-matching target makes a callback do nothing.
 */
package dialog;

import android.content.DialogInterface;

public final class DialogListenerProxy implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, DialogInterface.OnShowListener {
    /**
     * Each callback reads this once into a local, so the type check and the call use the same
     * object.
     */
    public Object target;

    public DialogListenerProxy(Object target) {
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        Object target = this.target;
        if (target instanceof DialogInterface.OnCancelListener) {
            ((DialogInterface.OnCancelListener) target).onCancel(dialogInterface);
        }
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        Object target = this.target;
        if (target instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) target).onDismiss(dialogInterface);
        }
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        Object target = this.target;
        if (target instanceof DialogInterface.OnShowListener) {
            ((DialogInterface.OnShowListener) target).onShow(dialogInterface);
        }
    }
}
