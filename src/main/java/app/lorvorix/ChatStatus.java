package app.lorvorix;

/**
 * States of a spoken question-and-answer round on the camera view.
 */
public enum ChatStatus {
    Connecting,
    Waiting,
    Recording,
    Thinking,
    Speaking,
    Paused,
    Exception
}
