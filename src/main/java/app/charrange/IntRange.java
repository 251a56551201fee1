/*
 * Closed range first..last built on CameraSettings, which holds the first, last and step values
 * read here. A range is empty when first > last. All empty ranges are equal to each other and hash
 * to -1. equals, hashCode, contains and toString look only at the bounds, never at step.
 */
package app.charrange;

public final class IntRange extends CameraSettings {
   public static final IntRange EMPTY;

   static {
      // 1..0 is empty because first exceeds last.
      EMPTY = new IntRange(1, 0, 1);
   }

   @Override
   public final boolean equals(Object o) {
      if (o instanceof IntRange) {
         // Two empty ranges are equal whatever their bounds, so 1..0 equals 5..2. Otherwise first
         // and last must both match, and step is never compared.
         if (!this.isEmpty() || !((IntRange) o).isEmpty()) {
            CameraSettings other = (IntRange) o;
            int otherFirst = other.first;
            if (this.first != otherFirst) {
               return false;
            }
            int otherLast = other.last;
            if (this.last != otherLast) {
               return false;
            }
         }
         return true;
      }
      return false;
   }

   public final boolean contains(int value) {
      // Checks bounds only, so a range 1..5 with step 2 still contains 2.
      return this.first <= value && value <= this.last;
   }

   @Override
   public final int hashCode() {
      // Consistent with equals: every empty range gives -1, and 2..5 gives 2 * 31 + 5 = 67.
      return this.isEmpty() ? -1 : this.first * 31 + this.last;
   }

   @Override
   public final boolean isEmpty() {
      return this.first > this.last;
   }

   @Override
   public final String toString() {
      // Prints the bounds even when the range is empty, for example "1..0".
      return this.first + ".." + this.last;
   }

   public IntRange(int start, int endInclusive, int step) {
      super(start, endInclusive, step);
   }
}
