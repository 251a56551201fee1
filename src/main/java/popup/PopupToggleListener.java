/*
 * One callback that receives the new on or off state.
 */
package popup;

/**
 * Told when a pop-up is switched on or off.
 */
public interface PopupToggleListener {
    void onToggle(boolean enabled);
}
