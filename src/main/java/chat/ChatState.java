/*
 * A two-value enum with no fields or behaviour of its own.
 */
package chat;

/** Whether a chat round is in progress: Busy from sending until the answer ends. */
public enum ChatState {
    Idle,
    Busy
}
