package app.dialog;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import app.light.CallbackHandler;

import com.vivo.evmevik.chat.input.InputChatPresenter;
import com.vivo.evmevik.common.widget.ChatInputEditText;

// Lets the chat presenter intercept committed text; intercepted text is not committed.
public final class ChatInputConnection extends InputConnectionWrapper {
    public final ChatInputEditText editText;

    @Override
    public boolean commitText(final CharSequence text, final int newCursorPosition) {
        final TextCommitListener listener = editText.textCommitCallback;
        if (listener != null) {
            final CallbackHandler callback = (CallbackHandler) listener;
            if (InputChatPresenter.onTextCommit((InputChatPresenter) callback.second, //
                    (ChatInputEditText) callback.first)) {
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
