/*
 * Lazily created singleton that holds one mutable listener slot. Assigning callback replaces any
 * earlier listener, and null clears it.
 */
package uimode

/** Keeps the one listener that the UI mode change is passed to; the main page clears it when destroyed. */
class UiModeManager private constructor() {
    class CallbackHolder {
        @JvmField
        var callback: UiModeChangeListener? = null
    }

    private val callbackHolder = CallbackHolder()

    fun getCallbackHolder(): CallbackHolder = callbackHolder

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so threads that race on instance all get the
         * same object.
         */
        @JvmStatic
        val instance: UiModeManager by lazy { UiModeManager() }
    }
}
