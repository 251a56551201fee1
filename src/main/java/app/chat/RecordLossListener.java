/*
 * Pauses the auto chat whenever a focus loss is reported, whatever listenType is, by calling
 * clickPause on its presenter.
 */
package app.chat;

import speech.FocusLossListener;

import com.vivo.evmevik.chat.auto.AutoChatPresenter;

public final class RecordLossListener implements FocusLossListener {
   public final AutoChatPresenter presenter;

   public RecordLossListener(AutoChatPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void onLoss(int listenType) {
      this.presenter.clickPause();
   }
}
