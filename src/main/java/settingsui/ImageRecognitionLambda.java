/*
 * A two-state coroutine body. State 0 describes the bitmap on the launching dispatcher, then
 * switches to the main dispatcher to run ImportImageCoroutine with the caption and the activity.
 * State 1 only finishes once that switch resumes it. invoke builds a fresh copy through create and
 * starts it at state 0.
 */
package settingsui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import android.graphics.Bitmap;

import app.express2.RecognizeDispatcher;
import caption.CaptionResult;
import com.vivo.evmevik.settings.ui.ImportImageActivity;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Coroutine body that describes an imported image with the on-device image description model, then
 * hands the caption to ImportImageCoroutine on the main thread.
 */
public final class ImageRecognitionLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final ImportImageActivity this$0;
    public int label;

    public ImageRecognitionLambda(Bitmap bitmap, ImportImageActivity importImageActivity, Continuation continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
        this.this$0 = importImageActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Copies the captured bitmap and activity into a new instance whose label starts at 0.
        return new ImageRecognitionLambda(this.bitmap, this.this$0, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ImageRecognitionLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                CaptionResult captionResult = RecognizeDispatcher.INSTANCE.getEnvDescription(this.bitmap, false);
                // Set before the suspending call, so when withContext resumes this object it
                // enters case 1 instead of describing the image again.
                this.label = 1;
                Object result = BuildersKt.withContext(Dispatchers.getMain(), new ImportImageCoroutine(captionResult, this.this$0, null), this);
                // The suspended marker means the main-thread step has not finished yet. Returning
                // it frees the thread, and the resume comes back in with label 1.
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            case 1:
                // obj is the outcome of the main-thread step, and a failure there is rethrown
                // here.
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
