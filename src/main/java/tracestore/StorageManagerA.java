/*
 * Singleton whose count of stored events is always 0 for any module id, null included.
 */
package tracestore;

/**
 * Trace events kept outside the trace database. This app keeps them all in the database, which
 * TraceDbManager counts, so there are none here.
 */
public final class StorageManagerA {
    public static final StorageManagerA INSTANCE = new StorageManagerA();

    private StorageManagerA() {
    }

    public int getStorageSum(String moduleId) {
        return 0;
    }
}
