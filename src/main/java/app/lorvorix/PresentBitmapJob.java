/*
 * Coroutine body that hands the fragment's frozenBitmap to the presenter's showMatchResults.
 * LiveRecognizeCallback launches it on the main dispatcher during a freeze. create binds a fresh
 * instance to the continuation, and invoke runs that instance's body at once. The body never
 * suspends and always returns Unit.
 */
package app.lorvorix;

import android.graphics.Bitmap;

import app.util.VisionLog;

import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;
import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

public final class PresentBitmapJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LiveRecognizeFragment fragment;

    public PresentBitmapJob(LiveRecognizeFragment liveRecognizeFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = liveRecognizeFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PresentBitmapJob(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PresentBitmapJob presentBitmapJob = (PresentBitmapJob) create(obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        presentBitmapJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LiveRecognizeFragment liveRecognizeFragment = this.fragment;
        // frozenBitmap is read when the job runs, not when it was launched, so a later
        // reassignment changes what is shown. A null bitmap shows nothing.
        Bitmap bitmap = liveRecognizeFragment.frozenBitmap;
        if (bitmap != null) {
            // A recycled bitmap is only logged, because its pixels can no longer be drawn.
            if (!bitmap.isRecycled()) {
                RecognizePresenter presenter = (LiveRecognizePresenter) liveRecognizeFragment.getPresenter2();
                if (presenter != null) {
                    presenter.showMatchResults(bitmap);
                }
            } else {
                VisionLog.error("Bitmap", "The bitmap has been recycled!!!");
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
