/*
 * Routes a back press by the kind given at construction: kinds 1 and 3 call into their chat
 * activity, and any other kind finishes the activity.
 */
package androidx.fragment.app;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import com.vivo.evmevik.chat.auto.AutoChatActivity;
import com.vivo.evmevik.chat.input.InputChatActivity;

/**
 * Back handler of the chat screens. Kind 1: the voice chat leaves the chat as its exit button does;
 * kind 3: the typed chat closes as its close button does (asking first while an answer is coming);
 * any other kind (2, the welcome screen) closes the screen.
 */
public final class ChatBackHandler extends OnBackPressedCallback {
    public final Activity activity;
    public final int kind;

    public ChatBackHandler(Activity activity, int kind) {
        // Enabled from the start, so it takes back presses as soon as it is added to a dispatcher.
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        // The kind decides the cast below, so kind 1 needs an AutoChatActivity and kind 3 an
        // InputChatActivity, or a ClassCastException follows.
        switch (kind) {
            case 1:
                ((AutoChatActivity) activity).exitChatAndActivities();
                break;
            case 3:
                ((InputChatActivity) activity).getMPresenter().checkFinish();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
