/*
 * Converts a binder to IEventTransfer by asking it for a local interface under
 * IEventTransfer.DESCRIPTOR, with no proxy fallback.
 */
package com.vivo.vcodetransfer;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Client side of the system's "vcode" service. The service lives in the maker's ROM; a binder from
 * another process has no client here, so only a service in this process is returned.
 */
public final class EventTransferNative {
    private EventTransferNative() {
    }

    public static IEventTransfer asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder from another process answers queryLocalInterface with null, and a local object
        // registered under another descriptor or of another type also ends in null.
        IInterface local = binder.queryLocalInterface(IEventTransfer.DESCRIPTOR);
        return local instanceof IEventTransfer ? (IEventTransfer) local : null;
    }
}
