/*
 * Locks down the fragment's preview controls and plays a sound, from a coroutine body that never
 * suspends. The freeze button is disabled and the model selector stops taking clicks. The
 * text-switch button is shown only while ExitChecker.enabled is set, and a visible flip button is
 * hidden. Then the freeze-camera audio player starts. One invoke runs every step in the order
 * written and returns Unit.
 */
package app.lorvorix;

import android.media.MediaPlayer;
import android.view.View;

import app.monitor.ExitChecker;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class EnablePreviewViewsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LiveRecognizeFragment this$0;

    public EnablePreviewViewsCoroutine(LiveRecognizeFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnablePreviewViewsCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EnablePreviewViewsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        View view = this.this$0.freezeButton;
        if (view != null) {
            view.setEnabled(false);
        }
        View view2 = this.this$0.modelSelectLayout;
        if (view2 != null) {
            view2.setClickable(false);
        }
        if (ExitChecker.enabled) {
            View view3 = this.this$0.switchTextButton;
            // setVisibility is called only when the value actually changes.
            if (view3 != null && view3.getVisibility() != View.VISIBLE) {
                view3.setVisibility(View.VISIBLE);
            }
        }
        View view4 = this.this$0.flipButton;
        // Only a VISIBLE flip button is changed to GONE. An INVISIBLE or already GONE button is
        // left as it is.
        if (view4 != null && view4.getVisibility() == View.VISIBLE) {
            view4.setVisibility(View.GONE);
        }
        // The player comes from getValue on freezeCameraAudioPlayer and may be null, in which case
        // no sound plays. start is called again each time this body runs.
        MediaPlayer mediaPlayer = (MediaPlayer) this.this$0.freezeCameraAudioPlayer.getValue();
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        return Unit.INSTANCE;
    }
}
