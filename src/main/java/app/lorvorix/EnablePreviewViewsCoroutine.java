package app.lorvorix;

import android.media.MediaPlayer;
import android.view.View;

import app.monitor.ExitChecker;
import continuation.CoroutineContinuation;
import app.functions.TwoArgFunction;
import kotlinx.coroutines.CoroutineScope;
import runtime.UnitValue;
import support.ResultChecks;
import suspension.SuspendBlock;

/**
 * Freeze-start UI step: locks the freeze button and model selector, swaps flip for switch-text,
 * and plays the shutter sound.
 */
public final class EnablePreviewViewsCoroutine extends SuspendBlock implements TwoArgFunction {
    public final LiveRecognizeFragment this$0;

    public EnablePreviewViewsCoroutine(LiveRecognizeFragment fragment, CoroutineContinuation continuation) {
        super(2, continuation);
        this.this$0 = fragment;
    }

    @Override
    public final CoroutineContinuation create(Object obj, CoroutineContinuation continuation) {
        return new EnablePreviewViewsCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EnablePreviewViewsCoroutine) create((CoroutineScope) obj, (CoroutineContinuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        View view = this.this$0.freezeButton;
        if (view != null) {
            view.setEnabled(false);
        }
        View view2 = this.this$0.modelSelectLayout;
        if (view2 != null) {
            view2.setClickable(false);
        }
        // The switch-text button is revealed only while live QA is open. Otherwise its visibility
        // is left as is.
        if (ExitChecker.enabled) {
            View view3 = this.this$0.switchTextButton;
            // Visibility 0 is View.VISIBLE, so setVisibility is called only when the value
            // actually changes.
            if (view3 != null && view3.getVisibility() != 0) {
                view3.setVisibility(View.VISIBLE);
            }
        }
        View view4 = this.this$0.flipButton;
        if (view4 != null && view4.getVisibility() == 0) {
            view4.setVisibility(View.GONE);
        }
        // The player is held lazily behind getValue; a null player simply skips the sound.
        MediaPlayer mediaPlayer = (MediaPlayer) this.this$0.freezeCameraAudioPlayer.getValue();
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        return UnitValue.INSTANCE;
    }
}
