/*
 * Runs as a coroutine body that FaceDetectFragment.run launches on the main dispatcher, and sends
 * a hover-enter accessibility event to the fragment's take-photo button unless that button already
 * has focus. create builds a fresh instance bound to the same fragment, invoke gives that instance
 * a Unit result, and invokeSuspend does the work. The body has no suspension point, so one
 * invokeSuspend call runs it to the end and returns Unit.
 */
package facedetect;

import android.view.accessibility.AccessibilityEvent;
import android.view.View;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class AccessibilityFocusCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fragment whose takePhotoButton is read; that field stays null until onViewCreated finds the
     * view, which the body checks.
     */
    public final FaceDetectFragment fragment;

    public AccessibilityFocusCoroutine(FaceDetectFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AccessibilityFocusCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        AccessibilityFocusCoroutine coroutine = (AccessibilityFocusCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure passed in as the resume value; invoke always passes Unit.
        ResultKt.throwOnFailure(result);
        FaceDetectFragment target = fragment;
        View button = target.takePhotoButton;
        // Nothing is sent when the button is missing or already holds focus.
        if (button != null && !button.hasFocus()) {
            View button2 = target.takePhotoButton;
            if (button2 != null) {
                // Hover-enter makes a screen reader announce the button.
                button2.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
        return Unit.INSTANCE;
    }
}
