/*
 * A single callback with no arguments; the receiver must read the new mode itself.
 */
package uimode

/** Told when the system's UI mode (day/night) changes. */
interface UiModeChangeListener {
    fun onUiModeChange()
}
