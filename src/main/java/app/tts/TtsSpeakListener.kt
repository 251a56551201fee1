/*
 * A nested callback type through which TtsSpeaker reports how a synchronous statement ended,
 * passing that statement, which may be null.
 */
package app.tts

/** Listeners of TtsSpeaker's speech. */
interface TtsSpeakListener {
    /** Told how a statement spoken by TtsSpeaker.speakStatementSyncNow ended. */
    interface StatementCallback {
        fun onSpeakFinished(statement: String?)

        fun onSpeakFailed(statement: String?)
    }
}
