package opensearch;

import android.os.IInterface;

/** The global search service's interface (com.vivo.globalsearch.openinterface.IOpenSearchService). */
public interface ConfigLoader extends IInterface {
}
