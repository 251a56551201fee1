/*
 * Declares only the descriptor, which both sides write and check as the interface token of every
 * transaction.
 */
package opensearch;

import android.os.IInterface;

/**
 * The global search app's service interface ("com.vivo.globalsearch.openinterface.
 * IOpenSearchService"), as the client holds it: {@link BinderProxy} for a remote service, or the
 * service's own {@link OpenSearchStub} within one process.
 */
public interface IOpenSearchService extends IInterface {
    String DESCRIPTOR = "com.vivo.globalsearch.openinterface.IOpenSearchService";
}
