/*
 * Restores the frozen image from the presenter's last saved file, then hands it to the current
 * model on the main dispatcher. Nothing happens unless four conditions all hold:
 * ExitChecker.enabled is false, captureState is 1, currentPosition is 0 and the fragment is
 * visible. It then decodes lastSavedPath into the fragment's frozenBitmap and launches
 * FreezeBitmapCoroutine in the scope stored in L$0. Each condition is logged first, so the log
 * shows why a restore was skipped.
 */
package app.lorvorix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;

import java.io.File;

import app.monitor.ExitChecker;
import app.util.VisionLog;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import launching.CoroutineBuilders;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FreezeStateCheckCoroutine extends SuspendLambda implements Function2 {
    public Object L$0;
    public final LiveRecognizeFragment this$0;

    public FreezeStateCheckCoroutine(LiveRecognizeFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FreezeStateCheckCoroutine freezeStateCheckCoroutine = new FreezeStateCheckCoroutine(this.this$0, continuation);
        // The scope given to create is kept in L$0 so the body can launch its child coroutine in
        // that same scope.
        freezeStateCheckCoroutine.L$0 = obj;
        return freezeStateCheckCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FreezeStateCheckCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        StringBuilder stringBuilder = new StringBuilder("ExitChecker.isOpenQa = ").append(ExitChecker.enabled).append(" mCurrentStatus == STATE_FREEZE  =? ");
        LiveRecognizeFragment liveRecognizeFragment = this.this$0;
        VisionLog.ui("LiveRecognizeFragment", stringBuilder.append(liveRecognizeFragment.captureState == 1).append("  mCurrentModelPosition == SUB_COMMON_RECOGNIZE_MODEL = ").append(liveRecognizeFragment.currentPosition == 0).append(" isVisible = ").append(liveRecognizeFragment.isVisible()).toString());
        // The log line above labels captureState 1 as STATE_FREEZE and currentPosition 0 as
        // SUB_COMMON_RECOGNIZE_MODEL. If any one of the four checks fails, nothing is decoded.
        if (!ExitChecker.enabled && this.this$0.captureState == 1 && this.this$0.currentPosition == 0 && this.this$0.isVisible()) {
            StringBuilder append2 = new StringBuilder("getPresenter()?.mTempImgPath != null = ");
            // getPresenter2 is called again before each use instead of being cached, so every read
            // of lastSavedPath gets its own null check.
            LiveRecognizePresenter liveRecognizePresenter = (LiveRecognizePresenter) this.this$0.getPresenter2();
            VisionLog.ui("LiveRecognizeFragment", append2.append((liveRecognizePresenter == null ? null : liveRecognizePresenter.lastSavedPath) != null).append(' ').toString());
            LiveRecognizePresenter liveRecognizePresenter2 = (LiveRecognizePresenter) this.this$0.getPresenter2();
            if ((liveRecognizePresenter2 == null ? null : liveRecognizePresenter2.lastSavedPath) != null) {
                LiveRecognizePresenter liveRecognizePresenter3 = (LiveRecognizePresenter) this.this$0.getPresenter2();
                String str = liveRecognizePresenter3 == null ? null : liveRecognizePresenter3.lastSavedPath;
                if (new File(str).exists()) {
                    LiveRecognizeFragment liveRecognizeFragment2 = this.this$0;
                    LiveRecognizePresenter liveRecognizePresenter4 = (LiveRecognizePresenter) this.this$0.getPresenter2();
                    // frozenBitmap is overwritten with the decode result. That result is null when
                    // the file cannot be decoded, and then no launch follows.
                    liveRecognizeFragment2.frozenBitmap = BitmapFactory.decodeFile(liveRecognizePresenter4 != null ? liveRecognizePresenter4.lastSavedPath : null);
                    Bitmap decodedBitmap = this.this$0.frozenBitmap;
                    if (decodedBitmap != null) {
                        Bitmap mBitmap = decodedBitmap;
                        VisionLog.ui("LiveRecognizeFragment", "showLiveRecognizeTextView freeze mBitmap is not null");
                        // The child runs on MainDispatcherLoader.dispatcher, so setBitmap is
                        // called on the main thread rather than on this coroutine's dispatcher.
                        CoroutineBuilders.launchDefault(coroutineScope, MainDispatcherLoader.dispatcher, new FreezeBitmapCoroutine(this.this$0, mBitmap, null), 2);
                    }
                } else {
                    VisionLog.uiWarn("LiveRecognizeFragment", "mBitmap is null");
                }
            } else {
                // Reached when there is no presenter or the presenter has no saved path.
                VisionLog.uiWarn("LiveRecognizeFragment", "mTempImgPath is null");
            }
        }
        return Unit.INSTANCE;
    }
}
