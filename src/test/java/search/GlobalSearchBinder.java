/*
 * Binder that answers the search client's raw transactions in tests. onTransact stores the
 * listener, the caller's package and the query in volatile fields, and a search starts a worker
 * thread that waits for the listener and caller, filters the items and calls the listener back.
 * Every transaction gets a no-exception reply and returns true, so unknown codes are accepted and
 * ignored.
 */
package search;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Test stand-in for the phone's global search app (com.vivo.globalsearch's OpenSearchService, the
 * service side of IOpenSearchService, which is outside this app). It keeps the listener the client
 * registers (transaction 1) and answers a search (transaction 24) from its own thread through the
 * listener's onSearchComplete (listener transaction 1) with those of the phone's items given here
 * (a JSON array) whose title holds the query, ignoring case, for the caller's package (the listener
 * and package may come in just after the search).
 */
public class GlobalSearchBinder extends Binder {
    private static final String SERVICE = "com.vivo.globalsearch.openinterface.IOpenSearchService";
    final String items;
    /**
     * Volatile because these fields are written on the binder thread and read on the answer
     * thread.
     */
    volatile IBinder listener;
    volatile String caller;
    volatile String query;

    public GlobalSearchBinder(String items) {
        this.items = items;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Throws if the parcel was written for another interface token.
        data.enforceInterface(SERVICE);
        if (code == 1) {
            listener = data.readStrongBinder();
        } else if (code == 17) {
            caller = data.readString();
        } else if (code == 24) {
            // The int and string ahead of the query are read only to reach the query.
            data.readInt();
            data.readString();
            query = data.readString();
            // A separate thread lets onTransact reply before the listener is called.
            new Thread(this::answer).start();
        }
        reply.writeNoException();
        return true;
    }

    /** The search's results, from the service's own thread, to the listener registered by then. */
    private void answer() {
        Parcel call = Parcel.obtain();
        Parcel answer = Parcel.obtain();
        try {
            // Waits up to 200 × 10 ms = 2 s. If the listener is still null, the transact below
            // throws, and the thread ends in IllegalStateException.
            for (int i = 0; i < 200 && (listener == null || caller == null); i++) {
                Thread.sleep(10);
            }
            call.writeInterfaceToken("com.vivo.globalsearch.openinterface.IOpenSearchListener");
            call.writeInt(1);
            call.writeString(query);
            call.writeString(caller);
            call.writeString(matching());
            call.writeInt(0);
            listener.transact(1, call, answer, 0);
            // Rethrows any exception that the listener wrote into its reply.
            answer.readException();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            call.recycle();
            answer.recycle();
        }
    }

    /** The items whose title holds the query. */
    private String matching() throws JSONException {
        JSONArray all = new JSONArray(items);
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            // Case-insensitive substring match: for "note", Notes matches and Calendar doesn't. An
            // item without a title reads as "" and matches only an empty query.
            if (all.getJSONObject(i).optString("title").toLowerCase().contains(query.toLowerCase())) {
                found.put(all.getJSONObject(i));
            }
        }
        return found.toString();
    }
}
