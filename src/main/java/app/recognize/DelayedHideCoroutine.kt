/*
 * After a 200 ms delay, resets the owner's processor detection, if one is set.
 */
package app.recognize

import kotlinx.coroutines.delay

suspend fun delayedHide(owner: RecognizeFragment) {
    delay(200)
    val processor = owner.abilityProcessor
    if (processor != null) {
        processor.resetDetect()
    }
}
