package app.lorvorix

import kotlinx.coroutines.delay

/**
 * Calls setUsingAudio(false) on the current model after a 1 s delay unless ExitChecker is enabled.
 */
internal suspend fun LiveRecognizeFragment.releaseAudioCoroutine() {
    delay(1000L)
    // Audio is released only if ExitChecker is still disabled after the wait.
    if (app.monitor.ExitChecker.enabled) return
    currentModel?.setUsingAudio(false)
}
