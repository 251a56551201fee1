/*
 * Iterates a char progression from first to last inclusive by step, holding the cursor as an int
 * plus a hasNext flag that drops once last has been returned; removal is refused.
 */
package app.charrange;

import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class CharProgressionIterator
implements Iterator,
KMappedMarker {
    public boolean hasNext;
    public final int last;
    public int next;
    public final int step;

    public CharProgressionIterator(char first, char last, int step) {
        this.step = step;
        this.last = last;
        // A positive step needs first <= last and any other step needs first >= last; otherwise
        // the iterator starts empty with the cursor parked on last.
        boolean notEmpty = step > 0 ? Intrinsics.compare(first, last) <= 0 : Intrinsics.compare(first, last) >= 0;
        this.hasNext = notEmpty;
        if (!notEmpty) {
            first = last;
        }
        this.next = first;
    }

    public final Object nextChar() {
        int current = this.next;
        // Iteration ends on equality with last, not on an ordering test, so last must be reachable
        // from first in whole steps; for 'a'..'c' with step 1 this yields a, b, c.
        if (current == this.last) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next = this.step + current;
        }
        return (char)current;
    }

    public final void throwReadOnly() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public final Object next() {
        return this.nextChar();
    }

    @Override
    public final void remove() {
        // throwReadOnly always throws, so the next line is never reached.
        this.throwReadOnly();
        throw null;
    }
}
