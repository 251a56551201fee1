package app.event;

/**
 * The handler registered for most event ids: a plain record whose params each report's builder
 * fills before it is sent.
 */
public final class StatsRecord extends BaseEvent {
}
