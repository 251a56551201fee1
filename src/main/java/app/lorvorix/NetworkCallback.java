/*
 * Wraps a network-state callback as a one-argument Kotlin function for the live presenter. Every
 * type pauses without the flag clickPause receives on focus loss. It then puts the chat into the
 * exception state with 1 when the boolean is true and -1 when false. Type 0 also logs first, and
 * otherwise the three branches behave the same.
 */
package app.lorvorix;

import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.util.VisionLog;

public final class NetworkCallback extends Lambda implements Function1 {
    public final int type;

    public final LiveRecognizePresenter presenter;

    public NetworkCallback(final LiveRecognizePresenter presenter, final int type) {
        super(1);
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(final Object o) {
        final Unit instance = Unit.INSTANCE;
        // The argument is unboxed from a Boolean before the switch runs.
        this.onNetworkChanged((Boolean) o);
        return instance;
    }

    public final void onNetworkChanged(final boolean flag) {
        final int type = this.type;
        final int n = -1;
        final LiveRecognizePresenter presenter = this.presenter;
        switch (type) {
            default:
                if (flag) {
                    // Pausing comes before the status change so the exception state is entered
                    // from an already paused chat.
                    presenter.clickPause(false);
                    presenter.changeChatStatus(ChatStatus.Exception, 1);
                    break;
                }
                presenter.clickPause(false);
                presenter.changeChatStatus(ChatStatus.Exception, -1);
                break;
            case 1:
                int successTag;
                if (flag) {
                    successTag = 1;
                } else {
                    successTag = -1;
                }
                presenter.clickPause(false);
                presenter.changeChatStatus(ChatStatus.Exception, successTag);
                break;
            case 0:
                VisionLog.debug("LiveRecognizePresenter", "not net work");
                // Starts at -1 and becomes 1 only for a true flag, matching the other branches.
                int successTag2 = n;
                if (flag) {
                    successTag2 = 1;
                }
                presenter.clickPause(false);
                presenter.changeChatStatus(ChatStatus.Exception, successTag2);
                break;
        }
    }
}
