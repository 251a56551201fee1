/*
 * Holds the OnToggleListener that receives checked changes; the ToggleSwitch argument is not kept.
 */
package app.switchview;

public final class CheckedListenerAdapter {
   public final OnToggleListener listener;

   public CheckedListenerAdapter(ToggleSwitch toggleSwitch, OnToggleListener listener) {
      this.listener = listener;
   }
}
