/*
 * Adapts speech focus and recording-state callbacks onto the live recognize presenter. Only two
 * events act: losing audio focus and another app joining the recording. Both pause the presenter,
 * and the other callbacks are deliberately empty.
 */
package app.lorvorix;

import speech.FocusLossListener;
import speech.RecordStateListener;
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;
import app.util.VisionLog;

public final class AudioFocusListener implements FocusLossListener, RecordStateListener {
    public final LiveRecognizePresenter presenter;

    public AudioFocusListener(LiveRecognizePresenter liveRecognizePresenter) {
        this.presenter = liveRecognizePresenter;
    }

    @Override
    public final void onEmptyRecord() {
    }

    @Override
    public final void onLoss(int focusChange) {
        VisionLog.debug("LiveRecognizePresenter", "mAudioFocusLossListener onLoss");
        LiveRecognizePresenter liveRecognizePresenter = this.presenter;
        // The flag is set before pausing so the presenter can tell this stop came from focus loss
        // and not from the user.
        liveRecognizePresenter.forceStopRecordByFocusLoss = true;
        liveRecognizePresenter.clickPause(true);
    }

    @Override
    public final void onOnlySelfRecord() {
    }

    @Override
    public final void onThirdAppRecord() {
    }

    @Override
    public final void onThirdAppRecordJoin() {
        // Pauses the same way as focus loss but leaves the focus-loss flag unset.
        this.presenter.clickPause(true);
    }
}
