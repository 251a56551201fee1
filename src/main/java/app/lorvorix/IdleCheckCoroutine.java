/*
 * Runs as a coroutine after a recognition round yields no speech result, and decides what the live
 * presenter does next. It does nothing while the presenter is in the background or the camera view
 * is hidden. Otherwise it compares the time since the last send and since the last prompt against
 * fixed limits, and may speak a closing line or a question hint. In every other case it restarts
 * recording. It reads and updates timing fields that the chat listener and presenter tasks also
 * write.
 */
package app.lorvorix;

import app.camera.base.CameraActivity;
import checks.RuntimeChecks;
import com.vivo.evmevik.recognize.R;
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.recognize.RecognizeView;
import app.ui.AppContext;
import app.util.VisionLog;

public final class IdleCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LiveRecognizePresenter presenter;

    public IdleCheckCoroutine(LiveRecognizePresenter liveRecognizePresenter, Continuation continuation) {
        super(2, continuation);
        this.presenter = liveRecognizePresenter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance bound to the same presenter, as the coroutine machinery
        // requires.
        return new IdleCheckCoroutine(this.presenter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((IdleCheckCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any presenter state is
        // touched.
        RuntimeChecks.throwOnFailure(obj);
        VisionLog.debug("LiveRecognizePresenter", "mLastAsrResult is null or empty");
        LiveRecognizePresenter liveRecognizePresenter = this.presenter;
        boolean isBackground = liveRecognizePresenter.isBackground;
        final Unit unit = Unit.INSTANCE;
        if (isBackground) {
            VisionLog.warn("LiveRecognizePresenter", "mLastAsrResult is null or empty, it is in background");
            return unit;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The difference is taken as an absolute value, so a clock moved backwards still gives a
        // positive duration. With lastAskMeTime still 0, the prompt duration is the whole current
        // epoch time and always passes the 30 s test.
        long preSpeakDuration = Math.abs(currentTimeMillis - liveRecognizePresenter.preSpeakTime);
        long preAskMeDuration = Math.abs(currentTimeMillis - liveRecognizePresenter.lastAskMeTime);
        StringBuilder append = new StringBuilder("mPreSpeakTime is not start:").append(liveRecognizePresenter.preSpeakTime)
                .append("  liverecognizeFragment is visible = ");
        RecognizeView recognizeView = (RecognizeView) liveRecognizePresenter.view;
        VisionLog.debug("LiveRecognizePresenter",
                append.append(recognizeView != null ? Boolean.valueOf(((CameraActivity) recognizeView).isShowing()) : null)
                .append(" mCurrentChatStatus = ").append(liveRecognizePresenter.chatStatus)
                .append("preSpeakduration = ").append(preSpeakDuration).append("  preAskMeDuration = ").append(preAskMeDuration)
                .toString());
        RecognizeView recognizeView2 = (RecognizeView) liveRecognizePresenter.view;
        // A null view counts as visible. Only a view that exists and is hidden skips the whole
        // decision.
        if (recognizeView2 == null || ((CameraActivity) recognizeView2).isShowing()) {
            // While preSpeakTime is still 0, no message has been sent yet, so neither spoken
            // prompt can fire and recording simply restarts.
            if (liveRecognizePresenter.preSpeakTime != 0L) {
                // After a minute of silence while recording, the closing line is spoken and QA is
                // marked for closing. The early return means recording is not restarted.
                if (preSpeakDuration >= 60000L && liveRecognizePresenter.chatStatus == ChatStatus.Recording) {
                    String closeText = AppContext.getApplication().getResources().getString(R.string.cm_live_time_close);
                    RuntimeChecks.checkNotNullExpressionValue(closeText, "getString(...)");
                    liveRecognizePresenter.speakText(closeText);
                    liveRecognizePresenter.isCloseQa = true;
                    return unit;
                }
                // Example: last send 40 s ago and last hint 35 s ago while recording gives the
                // hint. lastAskMeTime then becomes now, so the next hint waits another 30 s.
                if (preSpeakDuration >= 30000L && preAskMeDuration >= 30000L && liveRecognizePresenter.chatStatus == ChatStatus.Recording) {
                    String hintText = AppContext.getApplication().getResources().getString(R.string.cm_live_question_hint);
                    RuntimeChecks.checkNotNullExpressionValue(hintText, "getString(...)");
                    liveRecognizePresenter.speakText(hintText);
                    liveRecognizePresenter.isLastSpeakAskMe = true;
                    liveRecognizePresenter.lastAskMeTime = currentTimeMillis;
                    return unit;
                }
            }
            ChatStatus chatStatus = liveRecognizePresenter.chatStatus;
            // The second startRecord flag is true except while an answer is being spoken or
            // prepared.
            if (chatStatus != ChatStatus.Speaking && chatStatus != ChatStatus.Thinking) {
                liveRecognizePresenter.startRecord(false, true);
            } else {
                liveRecognizePresenter.startRecord(false, false);
            }
        }
        return unit;
    }
}
