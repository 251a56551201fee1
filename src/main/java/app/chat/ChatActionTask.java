package app.chat;

import android.app.Application;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import app.lorvorix.LiveRecognizeFragment;
import app.reflect.CallableInfo;
import app.reflect.ParameterInfo;
import app.ui.AppContext;
import app.util.FeedbackUtils;
import app.util.ToastCallback;

import com.vivo.evmevik.chat.auto.AutoChatActivity;
import com.vivo.evmevik.common.InputVoiceAnimView;

import kotlin.jvm.functions.Function0;

/**
 * Kind picks both the type of target and the meaning of argument: a volume level for the voice
 * views, and a Toast duration for kind 1.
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
                InputVoiceAnimView inputVoiceAnimView = ((AutoChatActivity) target).voiceAnimView;
                if (inputVoiceAnimView != null) {
                    inputVoiceAnimView.updateVolume(i);
                    return;
                }
                return;
            case 1:
                // The result is discarded.
                System.currentTimeMillis();
                String str = (String) target;
                Toast toast2 = FeedbackUtils.toast;
                if (toast2 == null) {
                    // 80 is Gravity.BOTTOM. The offset is 64dp in pixels, rounded to nearest; at
                    // density 2.75 it is (int)(176 + 0.5) = 176.
                    Toast makeText = Toast.makeText(AppContext.getApplication2(), str, i);
                    makeText.setGravity(80, 0, (int) ((64.0f * AppContext.getApplication2().getResources().getDisplayMetrics().density) + 0.5f));
                    makeText.addCallback(new ToastCallback(0));
                    makeText.show();
                    FeedbackUtils.toast = makeText;
                    return;
                }
                // The earlier toast is cancelled and a new one is made, so messages replace each
                // other instead of stacking up.
                toast2.cancel();
                Application application = AppContext.getApplication2();
                Toast makeText2 = Toast.makeText(application, str, i);
                makeText2.setGravity(80, 0, (int) ((64.0f * AppContext.getApplication2().getResources().getDisplayMetrics().density) + 0.5f));
                makeText2.addCallback(new ToastCallback(1));
                FeedbackUtils.toast = makeText2;
                // lastToastMsg is updated only on this replacement path, never when the first
                // toast is shown.
                FeedbackUtils.lastToastMsg = str;
                makeText2.setText(str);
                Toast toast3 = FeedbackUtils.toast;
                if (toast3 != null) {
                    toast3.show();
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
            // Kinds other than 0 to 2 treat target as CallableInfo and argument as a parameter
            // index; an index out of range throws from the list get.
            default:
                Object obj = ((CallableInfo) target).getValueParameters().get(argument);
                return (ParameterInfo) obj;
        }
    }

    /** Posted to the main thread as a Runnable; runs the same body as invoke. */
    @Override
    public final void run() {
        invoke();
    }
}
