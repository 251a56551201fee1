/*
 * A static-only holder; the private constructor keeps it from being instantiated.
 */
package opensearch;

/**
 * The search service stub's hook for a default implementation, which a failed transaction would
 * fall back to; this client sets none, so it stays 0 and a failed call only ends.
 */
public final class OpenSearchServiceStub {
    public static int state;

    private OpenSearchServiceStub() {
    }
}
