package app.lorvorix

import kotlinx.coroutines.delay

/**
 * Resets detection on the fragment's ability processor after a 200 ms delay.
 */
internal suspend fun stopRecordingCoroutine(fragment: LiveRecognizeFragment) {
    delay(200L)
    // With no ability processor, there is nothing to reset and the call is skipped.
    fragment.abilityProcessor?.resetDetect()
}
