/*
 * Runs one of four view updates on the chat screen for its presenter, picked by kind. Kind 0
 * resets the recording animation and hides the voice bar, and kind 1 first clears the typed text
 * and then does the same. Kind 2 drops the keep-screen-on flag, and any other kind shows the voice
 * bar and resets the animation. It can be called as a Kotlin no-argument function or posted as a
 * Runnable, and both paths end in perform; since it touches views, it must run on the main thread.
 * The presenter's view is cast to InputChatActivity, so it must be that activity.
 */
package app.chat.presenter;

import android.app.Activity;
import android.view.WindowManager;

import com.vivo.evmevik.chat.input.InputChatActivity;
import com.vivo.evmevik.chat.input.InputChatPresenter;
import com.vivo.evmevik.common.InputVoiceAnimView;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class PresenterAction extends Lambda implements Function0, Runnable {
    public final int kind;
    public final InputChatPresenter presenter;

    public PresenterAction(InputChatPresenter presenter, int kind) {
        super(0);
        this.kind = kind;
        this.presenter = presenter;
    }

    public final void perform() {
        switch (this.kind) {
            case 0: {
                // componentLazy yields the recording animation view; its histogram is reset before
                // the bar is hidden.
                InputVoiceAnimView value = (InputVoiceAnimView) ((InputChatActivity) (ChatView) this.presenter.mView)
                        .componentLazy.getValue();
                value.resetHistogramItems();
                ((InputChatActivity) (ChatView) this.presenter.mView).setBarVisible(false);
                return;
            }
            // Kind 1 first inserts an empty text into the input, then resets the animation and
            // hides the bar as kind 0 does.
            case 1: {
                ((InputChatActivity) (ChatView) this.presenter.mView).insertText("", true);
                InputVoiceAnimView value = (InputVoiceAnimView) ((InputChatActivity) (ChatView) this.presenter.mView)
                        .componentLazy.getValue();
                value.resetHistogramItems();
                ((InputChatActivity) (ChatView) this.presenter.mView).setBarVisible(false);
                return;
            }
            case 2: {
                Activity activity = (InputChatActivity) (ChatView) this.presenter.mView;
                // 取消屏幕常亮
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                return;
            }
            // The default kind shows the bar before resetting the animation, the reverse of the
            // order in kinds 0 and 1.
            default: {
                ((InputChatActivity) (ChatView) this.presenter.mView).setBarVisible(true);
                InputVoiceAnimView value = (InputVoiceAnimView) ((InputChatActivity) (ChatView) this.presenter.mView)
                        .componentLazy.getValue();
                value.resetHistogramItems();
                return;
            }
        }
    }

    @Override
    public final Object invoke() {
        // Every kind runs perform and returns Unit, the result Kotlin expects from a function with
        // no value.
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                perform();
                return unit;
            case 1:
                perform();
                return unit;
            case 2:
                perform();
                return unit;
            default:
                perform();
                return unit;
        }
    }

    /** Posted to the main thread as a Runnable; runs the same body as invoke. */
    @Override
    public final void run() {
        invoke();
    }
}
