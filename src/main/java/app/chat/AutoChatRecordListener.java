/*
 * Relays recording-state events to the auto chat presenter; only onThirdAppRecordJoin acts,
 * pausing the chat through clickPause, and the other three callbacks do nothing.
 */
package app.chat;

import com.vivo.evmevik.chat.auto.AutoChatPresenter;

import speech.RecordStateListener;

public final class AutoChatRecordListener implements RecordStateListener {
    public final AutoChatPresenter presenter;

    public AutoChatRecordListener(AutoChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEmptyRecord() {

    }

    @Override
    public void onThirdAppRecord() {
    }

    @Override
    public void onThirdAppRecordJoin() {
        presenter.clickPause();
    }

    @Override
    public void onOnlySelfRecord() {

    }
}
