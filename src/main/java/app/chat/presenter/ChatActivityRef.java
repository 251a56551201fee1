/*
 * Holds one InputChatActivity in a final field, so the activity can be passed around as a single
 * object.
 */
package app.chat.presenter;

import com.vivo.evmevik.chat.input.InputChatActivity;

public final class ChatActivityRef {
    public final InputChatActivity activity;

    public ChatActivityRef(InputChatActivity activity) {
        this.activity = activity;
    }
}
