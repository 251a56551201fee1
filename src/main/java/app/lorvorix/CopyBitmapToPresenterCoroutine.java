/*
 * Hands a copy of the fragment's frozenBitmap to the presenter's saveTempPicture, from inside a
 * coroutine body that never suspends. create builds a fresh instance bound to the same fragment,
 * and invoke runs that instance's body at once with Unit. Because of this, each launch reads
 * frozenBitmap when it runs, not when the object was made.
 */
package app.lorvorix;

import android.graphics.Bitmap;

import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;

import app.util.VisionLog;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CopyBitmapToPresenterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LiveRecognizeFragment this$0;

    public CopyBitmapToPresenterCoroutine(LiveRecognizeFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CopyBitmapToPresenterCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CopyBitmapToPresenterCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Bitmap frozenBitmap = this.this$0.frozenBitmap;
        if (frozenBitmap != null) {
            if (!frozenBitmap.isRecycled()) {
                // The copy is mutable and keeps the source config. It is recycled as soon as
                // saveTempPicture returns, so anything the presenter keeps past the call is a
                // recycled bitmap. The fragment's own frozenBitmap is never touched here.
                Bitmap bitmap = frozenBitmap.copy(frozenBitmap.getConfig(), true);
                LiveRecognizePresenter liveRecognizePresenter = (LiveRecognizePresenter) this.this$0.getPresenter2();
                if (liveRecognizePresenter != null) {
                    liveRecognizePresenter.saveTempPicture(bitmap);
                }
                bitmap.recycle();
            } else {
                // A recycled bitmap cannot be copied, so this case only logs and nothing is saved.
                VisionLog.errTag("Bitmap", "The bitmap has been recycled!!!");
            }
        }
        return Unit.INSTANCE;
    }
}
