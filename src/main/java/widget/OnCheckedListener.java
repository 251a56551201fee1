/*
 * Callback carrying a click flag and an optional checked state.
 */
package widget;

/**
 * Told the click flag and the checked state of a check box; the Boolean may be null if the box
 * never changed.
 */
public interface OnCheckedListener {
    void onChecked(boolean checked, Boolean value);
}
