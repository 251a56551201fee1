package app.chat;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import app.lorvorix.LiveRecognizeFragment;
import kotlin.reflect.KCallable;
import kotlin.reflect.full.KCallables;

import com.vivo.evmevik.chat.auto.AutoChatActivity;
import com.vivo.evmevik.common.InputVoiceAnimView;

import kotlin.jvm.functions.Function0;

/**
 * Kind picks the type of target: the voice view of AutoChatActivity for kind 0, of
 * LiveRecognizeFragment for kind 2; argument is the volume level. (Kind 1, FeedbackUtils' toast,
 * is ToastShowTask.)
 */
public final class ChatActionTask extends Lambda implements Function0, Runnable {
    public final Object target;
    public final int kind;
    public final int argument;

    public ChatActionTask(int argument, int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public final void run() {
        int i = argument;
        switch (kind) {
            case 0:
                InputVoiceAnimView inputVoiceAnimView = ((AutoChatActivity) target).recordAnimView;
                if (inputVoiceAnimView != null) {
                    inputVoiceAnimView.updateVolume(i);
                    return;
                }
                return;
            default:
                LiveRecognizeFragment fragment = (LiveRecognizeFragment) target;
                InputVoiceAnimView inputVoiceAnimView2 = fragment.recordAnimView;
                if (inputVoiceAnimView2 != null) {
                    inputVoiceAnimView2.updateVolume(i);
                }
                InputVoiceAnimView inputVoiceAnimView3 = fragment.speakAnimView;
                if (inputVoiceAnimView3 != null) {
                    inputVoiceAnimView3.updateVolume(i);
                    return;
                }
                return;
        }
    }

    @Override // function.Function0
    public final Object invoke() {
        switch (kind) {
            case 0:
                run();
                return Unit.INSTANCE;
            case 1:
                run();
                return Unit.INSTANCE;
            case 2:
                run();
                return Unit.INSTANCE;
            // Kinds other than 0 to 2 treat target as a KCallable and argument as a parameter
            // index; an index out of range throws from the list get.
            default:
                return KCallables.getValueParameters((KCallable<?>) target).get(argument);
        }
    }
}
