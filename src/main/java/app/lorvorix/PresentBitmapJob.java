package app.lorvorix;

import android.graphics.Bitmap;

import app.util.VisionLog;

import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;
import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

/**
 * Coroutine that passes the frozen frame to the presenter's match display.
 */
public final class PresentBitmapJob extends H6.h_2 implements N6.c_2 {
    public final LiveRecognizeFragment fragment;

    public PresentBitmapJob(LiveRecognizeFragment liveRecognizeFragment, F6.e_2 continuation) {
        super(2, continuation);
        this.fragment = liveRecognizeFragment;
    }

    @Override
    public final F6.e_2 create(Object obj, F6.e_2 continuation) {
        return new PresentBitmapJob(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PresentBitmapJob presentBitmapJob = (PresentBitmapJob) create(obj, (F6.e_2) obj2);
        D6.q_2 unit = D6.q_2.a;
        presentBitmapJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LiveRecognizeFragment liveRecognizeFragment = this.fragment;
        Bitmap bitmap = liveRecognizeFragment.frozenBitmap;
        if (bitmap != null) {
            // A bitmap that has already been recycled is logged instead of passed on, since
            // drawing it would throw; a null frozenBitmap is skipped silently.
            if (!bitmap.isRecycled()) {
                RecognizePresenter presenter = (LiveRecognizePresenter) liveRecognizeFragment.getPresenter2();
                if (presenter != null) {
                    presenter.showMatchResults(bitmap);
                }
            } else {
                VisionLog.error("Bitmap", "The bitmap has been recycled!!!");
            }
        }
        return D6.q_2.a;
    }
}
