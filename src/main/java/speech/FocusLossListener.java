/*
 * Receives the raw focus change value from AudioFocusChangeListener on loss, transient loss or
 * gain.
 */
package speech;

public interface FocusLossListener {

    void onLoss(int focus);
}
