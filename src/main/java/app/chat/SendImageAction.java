/*
 * Adapts the presenter's sendImage to a Kotlin Function0, so invoking it sends the image and
 * returns Unit.
 */
package app.chat;

import com.vivo.evmevik.chat.auto.AutoChatPresenter;

public final class SendImageAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
   public final AutoChatPresenter presenter;

   public SendImageAction(AutoChatPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final kotlin.Unit invoke() {
      presenter.sendImage();
      return kotlin.Unit.INSTANCE;
   }
}
