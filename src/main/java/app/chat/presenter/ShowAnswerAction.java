package app.chat.presenter;

import chat.message.MessageAdapter;
import android.view.WindowManager;

import com.vivo.evmevik.chat.input.InputChatActivity;
import com.vivo.evmevik.chat.input.InputChatModel;
import com.vivo.evmevik.chat.input.InputChatPresenter;
import com.vivo.evmevik.common.bean.ChatMessage;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

/**
 * Refreshes the message at position unless it is an image description;
 * an answer message is remembered and keeps the screen on.
 */
public final class ShowAnswerAction extends Lambda implements Function0, Runnable {
    /**
     * Runs on behalf of this presenter for one list row.
     */
    public final InputChatPresenter presenter;
    public final int position;

    public ShowAnswerAction(InputChatPresenter presenter, int position) {
        super(0);
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        InputChatPresenter presenter = this.presenter;
        List<ChatMessage> chatMessageList = ((InputChatModel) presenter.mModel).getChatMessageList();
        int position = this.position;
        // Looks up with an index check, giving null for an out-of-range position instead of
        // throwing.
        ChatMessage message = (ChatMessage) CollectionsKt.getOrNull(chatMessageList, position);
        // Image description messages are left unrefreshed and do not scroll the list.
        if (Intrinsics.areEqual(message != null ? message.getInputmode() : null, "vision_aid_image_desc")) {
            return Unit.INSTANCE;
        }
        if (message != null && message.getRoleType() == ChatMessage.RoleType.Answer) {
            presenter.mPreAnswerMessage = message;
            InputChatActivity inputChatActivity = (InputChatActivity) (ChatView) presenter.mView;
            inputChatActivity.getClass();
            // Keeps the display on while an answer is shown.
            inputChatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        MessageAdapter adapter = presenter.mAdapter;
        if (adapter != null) {
            // Signals the one item inserted at position.
            adapter.notifyItemRangeInserted(position, 1);
        }
        ((InputChatActivity) (ChatView) presenter.mView).scrollToTop();
        return Unit.INSTANCE;
    }

    /** Posted to the main thread as a Runnable; runs the same body as invoke. */
    @Override
    public final void run() {
        invoke();
    }
}
