/*
 * Wraps one of four deferred presenter actions as a no-argument Kotlin function, chosen by the
 * type fixed at construction. Types 1 and 2 and the default start recording with different flags.
 * Type 0 handles a network change by resuming only when it is not the first change and the camera
 * is ready. Type 1 also keeps the silence timer read by the idle check in step with any ask-me
 * prompt.
 */
package app.lorvorix;

import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.recognize.RecognizeView;
import app.util.VisionLog;

public final class PresenterTask extends Lambda implements Function0 {
    public final int type;

    public final LiveRecognizePresenter presenter;

    public PresenterTask(final LiveRecognizePresenter presenter, final int type) {
        super(0);
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final Object invoke() {
        final Unit instance = Unit.INSTANCE;
        // Every case calls the same method. The actual branching is on the type inside runTask.
        switch(this.type) {
            case 0:
                runTask();
                break;
            case 1:
                runTask();
                break;
            case 2:
                runTask();
                break;
            default:
                runTask();
                break;
        }
        return instance;
    }

    public final void runTask() {
        final int type = this.type;
        final boolean defaultValue = false;
        final LiveRecognizePresenter presenter = this.presenter;
        switch (type) {
            default:
                // The default type starts recording only after the first speech has happened.
                if (!presenter.isFirstSpeak) {
                    presenter.startRecord(true, true);
                    break;
                }
                break;
            case 2:
                presenter.startRecord(false, true);
                break;
            case 1:
                // After an ask-me prompt the timer is left as it is, so silence keeps counting
                // toward the one-minute close. Otherwise the timer restarts from now.
                if (presenter.isLastSpeakAskMe) {
                    presenter.isLastSpeakAskMe = false;
                } else {
                    presenter.preSpeakTime = System.currentTimeMillis();
                }
                final boolean startRecord = true;
                boolean onlySingleShot = defaultValue;
                // The second flag is true only while an answer is being spoken. For example,
                // Recording gives startRecord(true, false).
                if (presenter.chatStatus == ChatStatus.Speaking) {
                    onlySingleShot = true;
                }
                presenter.startRecord(startRecord, onlySingleShot);
                break;
            case 0:
                VisionLog.debug("LiveRecognizePresenter", "handleMessage net work change");
                // When not first but the camera is not ready, control also falls to the reset
                // below. So isFirstNetworkChange is cleared in every path except a resume.
                if (!presenter.isFirstNetworkChange) {
                    final RecognizeView recognizeView = (RecognizeView) presenter.view;
                    if (recognizeView != null && recognizeView.isCameraReady()) {
                        presenter.clickResume();
                        break;
                    }
                }
                VisionLog.debug("LiveRecognizePresenter", "first net work change");
                presenter.isFirstNetworkChange = false;
                break;
        }
    }
}
