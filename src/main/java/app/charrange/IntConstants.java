/*
 * IntIterableBase subtype that adds only a ZERO constant equal to 0.
 */
package app.charrange;

public abstract class IntConstants extends IntIterableBase {
   public static final int ZERO = 0;
}
