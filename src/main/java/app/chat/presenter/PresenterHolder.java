/*
 * Keeps one InputChatPresenter reference in a final field set by the constructor.
 */
package app.chat.presenter;

import com.vivo.evmevik.chat.input.InputChatPresenter;

public final class PresenterHolder {
    public final InputChatPresenter presenter;

    public PresenterHolder(InputChatPresenter presenter) {
        this.presenter = presenter;
    }
}
