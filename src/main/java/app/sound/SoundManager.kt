/*
 * Holds one shared instance, reached through getInstance, whose pause stops whichever of the three
 * FeedbackUtils players is playing.
 */
package app.sound

import app.util.FeedbackUtils

/** The app's prompt sounds: FeedbackUtils' recognizing, success and thinking players. */
class SoundManager private constructor() {

    /** Pauses whichever of the prompt sounds is playing (entering face record silences them). */
    fun pause() {
        val players = listOf(
            FeedbackUtils.recognizingPlayer,
            FeedbackUtils.successPlayer,
            FeedbackUtils.thinkingPlayer
        )
        for (player in players) {
            // A player may be null if it was never created, and only players that are playing are
            // paused.
            if (player != null && player.isPlaying) {
                player.pause()
            }
        }
    }

    companion object {
        private val instance = SoundManager()

        @JvmStatic
        fun getInstance(): SoundManager = instance
    }
}
