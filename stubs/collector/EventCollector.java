package collector;

/** Stand-in for the tracking SDK's event collector (see tracker.Tracker). */
public final class EventCollector {
}
