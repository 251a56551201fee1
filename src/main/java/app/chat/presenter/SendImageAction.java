/*
 * Kotlin one-argument function that casts its argument to String, checks it for null and passes it
 * to the presenter model's sendImage, returning Unit.
 */
package app.chat.presenter;

import com.vivo.evmevik.chat.input.InputChatModel;
import com.vivo.evmevik.chat.input.InputChatPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SendImageAction implements Function1<Object, Unit> {
    public final InputChatPresenter presenter;

    public SendImageAction(InputChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Unit invoke(Object p1) {
        // An argument that is not a String fails at this cast, before the null check.
        String s = (String) p1;
        Intrinsics.checkNotNullParameter(s, "p1");
        ((InputChatModel) this.presenter.mModel).sendImage(s);
        return Unit.INSTANCE;
    }
}
