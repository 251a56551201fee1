/*
 * Wraps a remote binder so it can be used as the search service interface.
 */
package opensearch;

import android.os.IBinder;

public final class BinderProxy implements IOpenSearchService
{
    public IBinder remote;

    @Override // opensearch.IOpenSearchService
    public final IBinder asBinder() {
        return remote;
    }
}
