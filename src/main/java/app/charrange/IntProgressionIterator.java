/*
 * Walks an arithmetic int progression from first toward end by step, returning end itself as the
 * last value. The constructor decides from the sign of step whether the progression is empty.
 * nextInt then adds step until the current value equals end, and at that point clears inRange so
 * hasNext turns false. Because only equality with end stops it, end must be reachable from first
 * in whole steps. remove always throws.
 */
package app.charrange;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class IntProgressionIterator implements Iterator, KMappedMarker {
   public final int step;
   public final int end;
   public boolean inRange;
   public int nextValue;

   public IntProgressionIterator(int first, int end, int step) {
      this.step = step;
      this.end = end;
      boolean empty;
      if (step > 0) {
         if (first > end) {
            empty = true;
         } else {
            empty = false;
         }
      } else if (first < end) {
         empty = true;
      } else {
         empty = false;
      }

      // For (1, 0, 1), step is positive and 1 > 0, so the progression is empty: inRange is false
      // and nextValue is 0.
      this.inRange = empty ^ true;
      int start;
      if (empty ^ true) {
         start = first;
      } else {
         start = end;
      }

      this.nextValue = start;
   }

   public final Object nextAsObject() {
      return this.nextInt();
   }

   public final int nextInt() {
      int current = this.nextValue;
      // Reaching end returns it once and clears inRange; another call then throws. For (0, 4, 2)
      // the values are 0, 2 and 4.
      if (current == this.end) {
         if (!this.inRange) {
            throw new NoSuchElementException();
         }

         this.inRange = false;
      } else {
         this.nextValue = current + this.step;
      }

      return current;
   }

   public final void throwUnsupported() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final boolean hasNext() {
      return this.inRange;
   }

   @Override
   public final Object next() {
      return this.nextAsObject();
   }

   @Override
   public final void remove() {
      this.throwUnsupported();
      throw null;
   }
}
