/*
 * A single callback; the focus point arrives as integer x and y, not as floats.
 */
package app.core;

/** Takes the focus point that a focus setter (app.focus) works out from the detections. */
public interface FocusHandler {
    void focusAt(int x, int y);
}
