/*
 * Coroutine body that turns one camera frame into OCR text for a DownloadProgressCallback. It
 * acquires the frame's buffer, converts the YUV bytes from position and length into a bitmap,
 * releases the buffer, rotates the bitmap 90 degrees, recognises it and recycles both bitmaps. The
 * text is returned as the coroutine result. There is no suspension point, so create and invoke
 * only start a fresh copy with the same owner and frame.
 */
package app.ocr.flow;

import android.graphics.Bitmap;

import app.ui.StreamState;
import kotlin.coroutines.Continuation;
import coroutineimpl.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.util2.Intrinsics;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.express2.OcrHelper;
import process.BaseRecognizer;
import recognizeapp.ApplicationProvider;
import stdlib.Unit;
import app.util.BitmapUtils;
import app.util.ImageBufferManager;
import kotlinx.coroutines.CoroutineScope;

import com.vivo.evmevik.recognize.RecognizeApplication;

public final class RecognizeFrameSuspend extends SuspendLambda implements Function2 {
    public final DownloadProgressCallback this$0;
    public final StreamState $frame;

    public RecognizeFrameSuspend(DownloadProgressCallback owner, StreamState streamState, Continuation completion) {
        super(2, completion);
        this.this$0 = owner;
        this.$frame = streamState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RecognizeFrameSuspend(this.this$0, this.$frame, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecognizeFrameSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BaseRecognizer recognizer = this.this$0;
        recognizer.getClass();
        ImageBufferManager imageBufferManager = ImageBufferManager.INSTANCE;
        StreamState frame = this.$frame;
        // Acquire and release bracket every read of frame.data, and both paths release before
        // going further. On the data path the release follows the conversion, so the buffer is
        // free before the OCR call.
        ImageBufferManager.acquireBuffer(frame);
        byte[] data = frame.data;
        String result;
        // A frame without data yields "" rather than null.
        if (data == null) {
            ImageBufferManager.releaseBuffer(frame);
            result = "";
        } else {
            String str = BitmapUtils.tempDir;
            int position = frame.position;
            int length = frame.length;
            RecognizeApplication.Companion.getClass();
            Bitmap bitmapYuvToBitmap = BitmapUtils.yuvToBitmap(data, position, length, ApplicationProvider.getApplication());
            ImageBufferManager.releaseBuffer(frame);
            // The rotated copy is recognised while the unrotated bitmap is kept, so both can be
            // recycled afterwards.
            Bitmap bitmapRotateBitmapSafe = Intrinsics.rotateBitmapSafe(bitmapYuvToBitmap, 90);
            recognizer.owner.getClass();
            result = OcrHelper.INSTANCE.recognize(bitmapRotateBitmapSafe);
            BitmapUtils.recycleBitmap(bitmapRotateBitmapSafe);
            BitmapUtils.recycleBitmap(bitmapYuvToBitmap);
        }
        return result;
    }
}
