/*
 * Seven constants whose declaration order fixes their ordinals, so inserting or reordering them
 * shifts any choice made by ordinal.
 */
package app.lorvorix;

/**
 * States of a spoken question-and-answer round on the camera view and in the voice chat. In the
 * order PreviewTask's voice chat layouts are chosen by (ordinal).
 */
public enum ChatStatus {
    Connecting,
    Speaking,
    Paused,
    Waiting,
    Recording,
    Thinking,
    Exception
}
