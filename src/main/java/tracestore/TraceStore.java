/*
 * Holds the trace-event database file name as a constant; the class has no instances.
 */
package tracestore;

/** The trace-event store. */
public final class TraceStore {
    public static final String NAME = "VCodeTraceEvent.db";

    private TraceStore() {
    }
}
