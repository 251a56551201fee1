/*
 * @Volatile makes a write on one thread visible at once to reads on other threads.
 */
package app.util

/** Whether TtsSpeaker is in the middle of a synchronous speak. */
object ProcessExecution {
    @Volatile
    var ttsSpeaking: Boolean = false
}
