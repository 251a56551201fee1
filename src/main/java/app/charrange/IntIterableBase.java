package app.charrange;

import markers.Marker;

/**
 * Declares no members, so concrete subclasses must supply iterator().
 */
public abstract class IntIterableBase implements Iterable, Marker {
}
