package app.chat;

import com.vivo.evmevik.chat.auto.AutoChatPresenter;

/**
 * Defers presenter.sendImage for callers that take a no-argument function.
 */
public final class SendImageAction implements N6.a_2 {
   public final AutoChatPresenter presenter;

   public SendImageAction(AutoChatPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final Object invoke() {
      presenter.sendImage();
      return D6.q_2.a;
   }
}
