/*
 * Static helpers for a continuation layer, plus a few view helpers. intercepted lazily wraps a
 * continuation with its context's interceptor and caches the result, and createUnintercepted
 * builds a continuation for a two-argument function without that step. mapResult turns a failed
 * result into a FailedState and may attach a cancellation callback; recoverResult turns a
 * FailedState back into a failure result. The other helpers test a motion event's input source,
 * tag a view with its saved-state owner, and draw a straight segment.
 */
package app.util.misc;

import android.view.MotionEvent;
import android.view.View;

import androidx.savedstate.SavedStateRegistryOwner;

import app.coroutine.ContextCoroutine;
import app.coroutine.EmptyContextCoroutine;
import app.exception.PlatformHolder;
import app.functions.OneArgFunction;
import app.functions.TwoArgFunction;

import com.vivo.visionaid.R;

import common.ResultValue;

import continuation.ContinuationRef;
import continuation.EmptyContext;
import continuation.ExecutionContext;
import continuation.Interceptor;
import continuation.impl.BaseContinuation;
import continuation.impl.InterceptableContinuation;

import job.FailedState;
import job.ResultWithCancellation;

import markers.NamedMarker;

import result.ResultSupport;

public class CoroutineUtils {
    public static final NamedMarker NO_DECISION = new NamedMarker("NO_DECISION");

    public static final ContinuationRef intercepted(ContinuationRef continuation) {
        // Continuations of any other class are returned unchanged.
        InterceptableContinuation impl = (InterceptableContinuation) (continuation instanceof InterceptableContinuation ? continuation : null);
        if (impl != null) {
            ContinuationRef result = impl.intercepted;
            // A cached wrapper from an earlier call is reused, so the interceptor is asked at most
            // once per continuation.
            if (result == null) {
                ExecutionContext context = impl.context;
                Interceptor interceptor =
                        (Interceptor) context.get(Interceptor.Key.INSTANCE);
                // Fall back to the continuation itself when nothing intercepts it
                if (interceptor == null || (result = interceptor.interceptContinuation(impl)) == null) {
                    result = impl;
                }

                // Cached even when it is the continuation itself, so a context without an
                // interceptor is not looked up again.
                impl.intercepted = result;
            }

            return result;
        } else {
            return continuation;
        }
    }

    public static final void addSuppressed(Throwable throwable, Throwable exception) {
        // Skips the same-object case, which Throwable.addSuppressed rejects.
        if (throwable != exception) {
            PlatformHolder.IMPLEMENTATION.addSuppressed(throwable, exception);
        }

    }

    public static final ContinuationRef createUnintercepted(TwoArgFunction function, Object receiver, ContinuationRef completion) {
        ContinuationRef result;
        // A BaseContinuation makes its own copy. Any other function is wrapped, in a lighter class
        // when the completion has the empty context and otherwise in one that keeps the context.
        if (function instanceof BaseContinuation) {
            result = ((BaseContinuation) function).create(completion);
        } else {
            ExecutionContext context = completion.getContext();
            result = context == EmptyContext.INSTANCE ? (ContinuationRef) (new EmptyContextCoroutine(completion, function, receiver)) : (ContinuationRef) (new ContextCoroutine(completion, context, function, receiver));
        }

        return result;
    }

    public static boolean isFromSource(MotionEvent motionEvent, int inputDevice) {
        // All bits of inputDevice must be set in the source. For example, a source of 0x1002
        // matches 0x2 but not 0x3, because 0x1002 & 0x3 is 0x2.
        return (motionEvent.getSource() & inputDevice) == inputDevice;
    }

    public static final Object recoverResult(Object positionValue) {
        Object recovered;
        // Only a FailedState is unwrapped; every other value passes through as it is.
        if (positionValue instanceof FailedState) {
            recovered = ResultSupport.createFailure(((FailedState) positionValue).cause);
        } else {
            recovered = positionValue;
        }

        return recovered;
    }

    public static void setSavedStateOwner(View childView, SavedStateRegistryOwner owner) {
        // Stored under a fixed tag id, so a lookup on this view with the same id finds the owner.
        childView.setTag(R.id.view_tree_saved_state_registry_owner, owner);
    }

    /**
     * Ignores center and interpolation and draws a straight line to (length, 0).
     */
    public void drawSegment(float length, float center, float interpolation, PathBuilder path) {
        path.lineTo(length, 0.0f);
    }

    public static final Object mapResult(Object value, OneArgFunction onCancellation) {
        Throwable throwable = ResultValue.exceptionOrNull(value);
        // On success the value is kept, and it is wrapped with the callback only when one is
        // given. On failure it becomes a FailedState and onCancellation is dropped.
        if (throwable == null) {
            if (onCancellation != null) {
                ResultWithCancellation withCancellation = new ResultWithCancellation(value, onCancellation);
                value = withCancellation;
            }
        } else {
            FailedState failedState = new FailedState(throwable);
            value = failedState;
        }

        return value;
    }

}
