/*
 * Callback that receives the switch's new checked state after a change.
 */
package app.switchview;

public interface OnToggleListener {
   void onCheckedChanged(boolean checked);
}
