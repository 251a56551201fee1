/*
 * Eagerly created singleton that hands the count straight to the single-event database manager for
 * one module id, with no caching.
 */
package eventstore;

import com.vivo.vcodeimpl.db.b.SingleDbManager;

/** Counts the single events that are stored and not yet uploaded. */
public final class StorageManagerB {
    public static final StorageManagerB INSTANCE = new StorageManagerB();

    private StorageManagerB() {
    }

    public int getStorageSum(String moduleId) {
        return SingleDbManager.getInstance().getCurCount(moduleId);
    }
}
