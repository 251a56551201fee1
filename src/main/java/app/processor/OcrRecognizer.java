/*
 * Flow collector that logs each emitted string and speaks it through
 * TtsSpeaker.speakStatementSyncNowChecked. If the speech call suspends, emit returns the
 * suspension marker so the collecting coroutine waits; otherwise it returns Unit. One shared
 * instance is exposed as a static field.
 */
package app.processor;

import androidx.appcompat.widget.StringFormatter;

import app.tts.TtsSpeaker;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

public final class OcrRecognizer implements FlowCollector {
    public static final OcrRecognizer instance = new OcrRecognizer();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        String str = (String) obj;
        StringFormatter.logConcat("select ocr:", str, "CommonRecognizeModel");
        TtsSpeaker ttsAbility = TtsSpeaker.INSTANCE;
        Object result = ttsAbility.speakStatementSyncNowChecked(str, null, continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
