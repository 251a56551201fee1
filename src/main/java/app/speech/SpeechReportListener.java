/*
 * Routes the results of two initialization steps for a SpeechBooster by mode. Mode 0 follows SDK
 * init and moves on to initEngine on success or on data. Any other mode follows engine init. On
 * success it takes the next one or two queued chunks, joins them, passes out the timeout and
 * network-error hint texts, and starts speaking. On failure it drops one chunk and either ends the
 * session or retries via checkSpeak. Each non-zero-mode path releases the booster's initLock.
 */
package app.speech;

import speech.ResultCallback;
import speech.TtsListener;

import app.text.StringUtils;
import app.ui.AppContext;
import app.util.VisionLog;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.vision.processcore.R;
import kotlin.jvm.internal.Intrinsics;

public final class SpeechReportListener implements ResultCallback {
    public final int mode;
    public final SpeechBooster owner;

    @Override
    public final void onData(Integer msgId, Object payload) {
        // Both cases forward to nextReport, which branches on mode itself.
        switch (this.mode) {
            case 0:
                nextReport(msgId, (SpeechError) payload);
                return;
            default:
                nextReport(msgId, (SpeechError) payload);
                return;
        }

    }

    @Override
    public final void onSuccess() {
        switch (this.mode) {
            case 0:
                SpeechBooster.initEngine(owner);
                return;
            default:
                SpeechBooster booster = owner;
                synchronized (this) {
                    // A paused session keeps its queue intact and only frees the lock.
                    if (Intrinsics.areEqual(booster.speechId, booster.pauseId) || (booster.pauseId != null && booster.pauseId.longValue() == -1000L)) {
                        VisionLog.debug("SpeechBooster", "nextReport next is pause");
                        booster.initLock.release();
                        return;
                    }
                    String poll = (String) booster.pendingTexts.poll();
                    if (poll == null) {
                        VisionLog.debug("SpeechBooster", "nextReport next is null");
                        booster.initLock.release();
                        return;
                    }
                    // Up to two chunks are merged into one speak call with no separator: a queue
                    // of "Hello." and "How are you?" yields "Hello.How are you?".
                    String next = null;
                    if (!booster.pendingTexts.isEmpty()) {
                        next = (String) booster.pendingTexts.poll();
                    }
                    // When the second chunk equals the "image received" string, it is not merged
                    // and only the first chunk is spoken.
                    if (Intrinsics.areEqual(next, (String) booster.textLazy.getValue())) {
                        next = null;
                    }
                    VisionLog.debug("SpeechBooster", "nextText=" + next);
                    int cm_send_time_out_hint = R.string.cm_send_time_out_hint;
                    String timeOutHint = AppContext.getApplication2().getResources().getString(cm_send_time_out_hint);
                    Intrinsics.checkNotNullExpressionValue(timeOutHint, "getString(...)");
                    int net_error = R.string.net_error;
                    String netError = AppContext.getApplication2().getResources().getString(net_error);
                    Intrinsics.checkNotNullExpressionValue(netError, "getString(...)");
                    // The joined text passes through StringUtils.replace twice, first with the
                    // timeout hint and then with the network error text, before it is spoken.
                    String resultText = StringUtils.replace(StringUtils.replace(next != null ? poll.concat(next) : poll, timeOutHint, false), netError, false);
                    VisionLog.debug("SpeechBooster", "text=" + resultText);
                    SpeechBooster.startSpeak(booster, resultText);
                }
                // Released after the synchronized block, once startSpeak has been called, so the
                // next cycle can acquire it.
                booster.initLock.release();
                return;
        }

    }

    public final void nextReport(Integer msgId, SpeechError error) {
        switch (this.mode) {
            case 0:
                SpeechBooster.initEngine(owner);
                return;
            default:
                SpeechBooster booster = owner;
                synchronized (this) {
                    // A failed init consumes one queued chunk, logged as lost speech, so each
                    // retry works on a shorter queue.
                    String poll = (String) booster.pendingTexts.poll();
                    if (poll == null) {
                        VisionLog.debug("SpeechBooster", "nextReport next is null");
                        booster.initLock.release();
                        return;
                    }
                    VisionLog.warn("SpeechBooster", "initTTsEngine loss speak:".concat(poll));
                    // After stopSpeak has set isLast, the session ends with onSpeakEnd; otherwise
                    // checkSpeak tries again with the remaining chunks.
                    if (booster.isLast) {
                        booster.pendingTexts.clear();
                        TtsListener callback = (TtsListener) booster.callback.get();
                        if (callback != null) {
                            String.valueOf(error);
                            callback.onSpeakEnd();
                        }
                    } else {
                        booster.checkSpeak(false);
                    }
                }
                booster.initLock.release();
                return;
        }

    }

    public SpeechReportListener(SpeechBooster owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
