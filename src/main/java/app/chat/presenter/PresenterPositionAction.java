/*
 * One reusable task for three chat-screen updates, chosen by kind and applied to the presenter's
 * view, adapter and model. It can run as a Kotlin function or be posted as a Runnable. Both routes
 * end in execute, which reads presenter state when the task runs rather than when it was built.
 */
package app.chat.presenter;

import chat.message.MessageAdapter;

import chat.message.MessageHolder;

import com.vivo.evmevik.chat.input.InputChatActivity;
import com.vivo.evmevik.chat.input.InputChatModel;
import com.vivo.evmevik.chat.input.InputChatPresenter;
import com.vivo.evmevik.common.InputVoiceAnimView;
import com.vivo.evmevik.common.bean.ChatMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Presenter action selected by kind.
 * kind = 0: passes the value to the voice animation view.
 * kind = 1: notifies the adapter about the item at position and scrolls the list.
 * other kinds: rebinds the view holder at position to its chat message.
 */
public final class PresenterPositionAction extends Lambda implements Function0, Runnable {
    /**
     * Selects the branch in execute(): 0 updates the volume animation, 1 notifies a removal and
     * scrolls, anything else rebinds one holder.
     */
    public final int kind;
    /**
     * mView, mAdapter and mModel are read when the task runs, so a view or adapter set later is
     * the one used.
     */
    public final InputChatPresenter presenter;
    /**
     * For kind 0 this carries a volume level rather than a list position.
     */
    public final int position;

    public PresenterPositionAction(InputChatPresenter presenter, int position, int kind) {
        // Arity 0 for Kotlin's Lambda base, matching Function0.
        super(0);
        this.kind = kind;
        this.presenter = presenter;
        this.position = position;
    }

    public final void execute() {
        int kind = this.kind;
        int position = this.position;
        InputChatPresenter presenter = this.presenter;
        switch (kind) {
            case 0:
                // The view is cast to InputChatActivity, and componentLazy creates the animation
                // view on first access.
                InputVoiceAnimView v = (InputVoiceAnimView) ((InputChatActivity) (ChatView) presenter.mView).componentLazy.getValue();
                // Throws a NullPointerException naming the property if the lazy value is null.
                Intrinsics.checkNotNullExpressionValue(v, "<get-mInputVoiceAnimView>(...)");
                // position holds the volume here, as posted by AsrListener.onVolumeChanged.
                v.updateVolume(position);
                return;
            case 1:
                // Read into a local, so the null check and the call use one value.
                MessageAdapter adapter = presenter.mAdapter;
                if (adapter != null) {
                    // Notifies one item at position; with no adapter yet, only the scroll still
                    // happens.
                    adapter.notifyItemRangeRemoved(position, 1);
                }
                ((InputChatActivity) (ChatView) presenter.mView).scrollToTop();
                return;
            default:
                ChatView view = (ChatView) presenter.mView;
                // mModel and mView are cast without checks, so a presenter of another screen would
                // throw ClassCastException here.
                InputChatModel model = (InputChatModel) presenter.mModel;
                // A holder is found only for a row currently laid out, so off-screen messages are
                // skipped and get bound when scrolled in.
                MessageHolder holder = ((InputChatActivity) view).findViewHolderAt(position);
                if (holder != null) {
                    // position must still be a valid index into the model's list or get() throws.
                    holder.bind((ChatMessage) model.getChatMessageList().get(position));
                }
                return;
        }
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Every kind runs the same execute(); the switch does not change the result.
        switch (this.kind) {
            case 0:
                execute();
                return unit;
            case 1:
                execute();
                return unit;
            default:
                execute();
                return unit;
        }
    }

    /** Posted to the main thread as a Runnable; runs the same body as invoke. */
    @Override
    public final void run() {
        // Drops invoke's Unit result.
        invoke();
    }
}
