/*
 * onCommit takes no arguments, so the committed text itself is never passed in.
 */
package app.dialog;

/**
 * Told by the chat input when the input method commits text; true when the callback took the
 * text, which then is not committed to the field.
 */
public interface OnTextCommitCallback {
    boolean onCommit();
}
