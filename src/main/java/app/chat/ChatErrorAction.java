/*
 * Wraps one-argument callbacks for the auto chat presenter and picks its behavior from the type
 * code fixed at construction. Type 0 turns a Boolean argument into a tip text on the chat
 * activity. Type 1 treats the argument as an image path and resets the presenter by retake. Every
 * other type goes through showErrorToast, which calls the presenter's gotoException.
 */
package app.chat;

import app.compat.StringLogHelper;

import com.vivo.evmevik.chat.auto.AutoChatActivity;
import com.vivo.evmevik.chat.auto.AutoChatPresenter;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

public final class ChatErrorAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
   public final int type;
   public final AutoChatPresenter presenter;

   public ChatErrorAction(AutoChatPresenter presenter, int type) {
      super(1);
      this.type = type;
      this.presenter = presenter;
   }

   @Override
   public final kotlin.Unit invoke(Object arg) {
      AutoChatPresenter presenter = this.presenter;
      // The argument's runtime class depends on type: a Boolean for type 0 and for unknown codes,
      // and a String for type 1. A mismatch throws ClassCastException.
      switch (this.type) {
         case 0:
            showErrorToast(((Boolean) arg).booleanValue());
            break;
         case 1:
            // A null path throws here, before resetByRetake is reached.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arg, "path");
            presenter.resetByRetake(true, (String)arg);
            break;
         // For any type other than 0 or 1 the argument is still unboxed as a Boolean, so a null or
         // non-Boolean argument throws here. showErrorToast then ignores the value and calls
         // gotoException.
         default:
            showErrorToast(((Boolean) arg).booleanValue());
      }

      return kotlin.Unit.INSTANCE;
   }

   public final void showErrorToast(boolean isInternetException) {
      AutoChatPresenter presenter = this.presenter;
      switch (this.type) {
         case 0:
            // true selects the network-error-retry string and false the disconnect-check string.
            // Both go to presenter.mView cast to AutoChatActivity, so the view must be that class.
            if (isInternetException) {
               String msg = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_network_error_to_retry, "getString(...)");
               AutoChatActivity autoChatActivity = (AutoChatActivity) presenter.mView;
               autoChatActivity.setTipText(msg);
            } else {
               String msg = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_disconnect_please_check, "getString(...)");
               AutoChatActivity autoChatActivity = (AutoChatActivity) presenter.mView;
               autoChatActivity.setTipText(msg);
            }
            break;
         default:
            presenter.gotoException();
      }

   }
}
