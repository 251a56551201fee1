/*
 * Supplies one of three lazily built parts of the chat activity, picked by the kind given at
 * construction: the presenter's message adapter wired to the activity's listeners, the recording
 * animation view from the bar layout, or the inflated voice panel. As a no-argument Kotlin
 * function, it fits a lazy initializer that calls invoke and keeps what it returns.
 */
package app.chat.presenter;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.evmevik.chat.R;
import com.vivo.evmevik.chat.input.InputChatActivity;
import com.vivo.evmevik.common.InputVoiceAnimView;

import chat.message.MessageAdapter;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ChatLazyViews extends Lambda implements Function0 {
    public final int kind;
    public final InputChatActivity activity;

    public ChatLazyViews(InputChatActivity activity2, int i) {
        // super(0) declares the function's arity: invoke takes no arguments.
        super(0);
        this.kind = i;
        this.activity = activity2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MessageAdapter adapter = this.activity.getMPresenter().getAdapter();
                // The activity's listeners are attached before the adapter is handed out, so the
                // returned adapter already calls back into the activity.
                adapter.askActionListener = this.activity.inputListener;
                adapter.answerActionListener = this.activity.layoutListener;
                return adapter;
            }
            case 1: {
                View view = this.activity.getBarLayout();
                return (InputVoiceAnimView) view.findViewById(R.id.recordAnimView);
            }
            default: {
                ViewStub stub = this.activity.recordStub;
                View view;
                RelativeLayout layout;
                // ViewStub.inflate works only once per stub, so this branch must not run twice for
                // one activity; a missing stub or view gives a null layout.
                if (stub != null && (view = stub.inflate()) != null) {
                    layout = (RelativeLayout) view.findViewById(R.id.rly_voice);
                } else {
                    layout = null;
                }
                // The tip view and the stop-button listener are set up even when the layout is
                // null, so both views must already be findable in the activity.
                this.activity.inputTextView = (TextView) this.activity.findViewById(R.id.tv_tips);
                ((VButton) this.activity.findViewById(R.id.btn_stop_record)).setOnClickListener(this.activity);
                return layout;
            }
        }
    }
}
