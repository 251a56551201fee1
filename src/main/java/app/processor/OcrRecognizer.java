package app.processor;

import androidx.appcompat.widget.StringFormatter;

import app.action.SuspendStringAction;
import app.tts.TTSAbility;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Suspending action that logs the selected OCR text and speaks it.
 */
public final class OcrRecognizer implements SuspendStringAction {
    public static final OcrRecognizer instance = new OcrRecognizer();

    @Override
    public final Object recognize(Object obj, Continuation continuation) {
        String str = (String) obj;
        StringFormatter.logConcat("select ocr:", str, "CommonRecognizeModel");
        TTSAbility ttsAbility = TTSAbility.INSTANCE;
        Object result = ttsAbility.speakStatementSyncNowChecked(str, null, continuation);
        // Passes the suspend marker through so the caller suspends; otherwise the speech has
        // finished and Unit is returned.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
