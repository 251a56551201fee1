/*
 * Wraps an editor's InputConnection so each commit first consults the callback stored on the
 * owning ChatInputEditText, and passes the text on to the wrapped connection only when that
 * callback does not claim it.
 */
package app.dialog;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.vivo.evmevik.common.widget.ChatInputEditText;

// Lets the chat presenter intercept committed text; intercepted text is not committed.
public final class ChatInputConnection extends InputConnectionWrapper {
    public final ChatInputEditText editText;

    @Override
    public boolean commitText(final CharSequence text, final int newCursorPosition) {
        // The callback is read on every commit, so setting or clearing it on the edit text takes
        // effect at once. With no callback set, text commits normally.
        final OnTextCommitCallback listener = editText.textCommitCallback;
        if (listener != null) {
            // The chat presenter's callback (InputChatPresenter.onTextCommit) decides.
            if (listener.onCommit()) {
                // The text is not forwarded to the wrapped connection in this case.
                return false;
            }
        }

        return super.commitText(text, newCursorPosition);
    }

    public ChatInputConnection(final ChatInputEditText editText, final InputConnection inputConnection) {
        super(inputConnection, false);
        this.editText = editText;
    }
}
