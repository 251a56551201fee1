package app.lighteffect;

import app.ambientlight.AmbientLightDrawable;
import app.ambientlight.BaseEffectDrawable;
import app.ui2.CallbackAdapter;
import utils.Utils;

import android.view.Choreographer;
import android.view.View;

import java.util.ArrayList;

/**
 * Frame callback that steps every group, drops finished groups, and reposts itself while any group
 * remains.
 */
public final class FrameTicker implements Choreographer.FrameCallback {
    public final AnimationDispatcher dispatcher;

    public FrameTicker(AnimationDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        AnimationDispatcher dispatcher = this.dispatcher;
        // A frame that arrives after scheduling stopped does nothing.
        if (dispatcher.frameScheduled) {
            // Nanoseconds to milliseconds: a gap of 16,666,667 ns gives 16.67 ms.
            double elapsedMillis = (frameTimeNanos - dispatcher.lastFrameTime) / 1000000.0d;
            double minInterval = dispatcher.timeScale;
            ArrayList groups = dispatcher.groups;
            // timeScale is the minimum gap in ms between steps, so 0 steps every frame. A shorter
            // gap skips stepping but still reposts below.
            if (elapsedMillis >= minInterval) {
                dispatcher.lastFrameTime = frameTimeNanos;
                // Each test call steps its group as a side effect; groups with no running
                // animation are removed.
                groups.removeIf(new AnimationStepPredicate(frameTimeNanos));
                LightEffectListener frameListener = dispatcher.endCallback;
                if (frameListener != null) {
                    CallbackAdapter callbackAdapter = (CallbackAdapter) frameListener;
                    int kind = callbackAdapter.kind;
                    BaseEffectDrawable drawable = (AmbientLightDrawable) callbackAdapter.target;
                    switch (kind) {
                        case 2:
                            {
                                // The view may no longer exist; skip the redraw then.
                                View view = (View) drawable.viewRef.get();
                                if (view != null) {
                                    view.postInvalidate();
                                }
                                break;
                            }
                        default:
                            {
                                View view = (View) drawable.viewRef.get();
                                if (view != null) {
                                    view.postInvalidate();
                                }
                                break;
                            }
                    }
                }
            }
            // Keep ticking while groups remain. Otherwise clear the flag so the next started group
            // posts a fresh callback.
            if (!groups.isEmpty()) {
                Utils.traceBegin("[LightEffect]AnimationDispatcher#postFrameCallback");
                Choreographer.getInstance().postFrameCallback(dispatcher.frameCallback);
                Utils.traceEnd();
                return;
            }
            dispatcher.frameScheduled = false;
        }
    }
}
