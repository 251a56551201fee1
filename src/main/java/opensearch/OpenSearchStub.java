/*
 * Subclasses implement the five abstract methods. onTransact reads each incoming code's arguments
 * in the order the client wrote them, calls the matching method, then replies with no exception.
 * The constructor attaches the stub under the descriptor, so a caller in the same process gets
 * this object from queryLocalInterface instead of a proxy.
 */
package opensearch;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service side of {@link IOpenSearchService}, as the global search app implements it: each
 * transaction the client sends is one method. It also writes the listener calls the service
 * makes back ({@link #notifySearchComplete}), in the order {@link SearchListenerStub} reads them.
 */
public abstract class OpenSearchStub extends Binder implements IOpenSearchService {
    public static final int TRANSACTION_REGISTER_LISTENER = 1;
    public static final int TRANSACTION_UNREGISTER_LISTENER = 2;
    public static final int TRANSACTION_SET_PACKAGE = 17;
    public static final int TRANSACTION_CLOSE = 18;
    public static final int TRANSACTION_SEARCH = 24;

    /** The stub's default implementation, which no caller sets; the client only reads it. */
    public static int DEFAULT_FLAG;

    protected OpenSearchStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected abstract void registerListener(IBinder listener);

    protected abstract void unregisterListener(IBinder listener);

    protected abstract void setPackage(String packageName);

    protected abstract void close(String packageName);

    /** version is the search protocol version the client speaks (901). */
    protected abstract void search(int version, String identifier, String query);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_REGISTER_LISTENER:
                // Each case checks the interface token first, so a parcel written for another
                // interface fails before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                registerListener(data.readStrongBinder());
                break;
            case TRANSACTION_UNREGISTER_LISTENER:
                data.enforceInterface(DESCRIPTOR);
                unregisterListener(data.readStrongBinder());
                break;
            case TRANSACTION_SET_PACKAGE:
                data.enforceInterface(DESCRIPTOR);
                setPackage(data.readString());
                break;
            case TRANSACTION_CLOSE:
                data.enforceInterface(DESCRIPTOR);
                close(data.readString());
                break;
            case TRANSACTION_SEARCH:
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read in write order: the version int, then the identifier, then
                // the query; a client writing another order would shift them.
                search(data.readInt(), data.readString(), data.readString());
                break;
            // The framework's interface query is answered with the descriptor alone, with no
            // exception header.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            // Unknown codes go to Binder, which handles the framework's own codes and returns
            // false for the rest.
            default:
                return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        return true;
    }

    /** Calls the listener's onSearchComplete (transaction 1). */
    public static void notifySearchComplete(IBinder listener, boolean success, String keyword, String packageName,
                                            String result, int moduleType) throws RemoteException {
        // Both parcels come from the pool and go back in finally, even when transact or
        // readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.globalsearch.openinterface.IOpenSearchListener");
            // The boolean goes as an int, 1 or 0, ahead of the three strings and moduleType; the
            // listener must read them in the same order.
            data.writeInt(success ? 1 : 0);
            data.writeString(keyword);
            data.writeString(packageName);
            data.writeString(result);
            data.writeInt(moduleType);
            // Flags 0 make a blocking two-way call; readException then rethrows any exception the
            // listener side wrote into the reply.
            listener.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
