/*
 * Called once per toast; the boolean it returns decides whether the SDK shows that toast.
 */
package com.vivo.upgradelibrary.common.interfaces;

/** Lets the host suppress the SDK's toasts; type tells which message it is. */
public interface ToastListener {
    boolean onShowToast(int type);
}
