/*
 * Runs the jump as a suspend lambda: invoke makes a fresh copy bound to the given continuation
 * through create and runs its body at once. The body adds the new-task flag and starts the intent
 * from the application context, catching only a missing target.
 */
package app.jump;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import app.base.AppContextHolder;
import app.util.VisionLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Opens the app a tapped code leads to (ScanJumpMatcher's jump): the intent starts as a new task
 * from the application context. A target that can't be started is only logged.
 */
public final class JumpCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScanJumpMatcher matcher;
    public final Intent intent;

    public JumpCoroutine(ScanJumpMatcher matcher, Intent intent, Continuation completion) {
        super(2, completion);
        this.matcher = matcher;
        this.intent = intent;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each start gets its own instance carrying the same matcher and intent, so one lambda can
        // be launched more than once.
        return new JumpCoroutine(matcher, intent, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The body has no suspension point, so it finishes within this call and returns Unit.
        return ((JumpCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when the coroutine was resumed with a failure instead of running the body.
        ResultKt.throwOnFailure(result);
        // Android refuses a start from the application context, not an activity, without
        // FLAG_ACTIVITY_NEW_TASK. The flag is added to the passed intent itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContextHolder.getApplication().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            VisionLog.errorWithThrowable("ScanJumpHelper", "jump", e);
        }
        return Unit.INSTANCE;
    }
}
