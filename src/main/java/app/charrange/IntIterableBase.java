/*
 * Empty abstract base marking raw Iterable subtypes as Kotlin read-only mapped collections.
 */
package app.charrange;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class IntIterableBase implements Iterable, KMappedMarker {
}
