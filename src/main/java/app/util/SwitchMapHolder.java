/*
 * Lookup array with one slot per FeedbackType constant; only slot 0 holds 1, and the rest stay 0.
 */
package app.util;

public abstract class SwitchMapHolder {

   public static final int[] MAP;

   static {
      int[] map = new int[FeedbackType.values().length];
      try {
         map[0] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      MAP = map;
   }
}
