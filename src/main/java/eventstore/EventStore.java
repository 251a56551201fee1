/*
 * Holds only the database file-name constant and cannot be instantiated.
 */
package eventstore;

/** The single-event store kept in the SQLite event database. */
public final class EventStore {
    public static final String NAME = "VCodeSingleEvent.db";

    private EventStore() {
    }
}
