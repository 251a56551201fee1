/*
 * Suspend body, launched by the fragment's run() on the main dispatcher, that sends a hover-enter
 * accessibility event to the shutter button. It does so only when the button exists and does not
 * already hold focus. Nothing in it suspends, so a single invokeSuspend call finishes the work.
 */
package app.detect;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.view.accessibility.AccessibilityEvent;
import android.view.View;

public final class FocusAccessibilityTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DocAndCardFragment fragment;

    public FocusAccessibilityTask(DocAndCardFragment docAndCardFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = docAndCardFragment;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new FocusAccessibilityTask(this.fragment, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given continuation and runs its body once; the
        // scope argument is not used.
        FocusAccessibilityTask focusAccessibilityTask = (FocusAccessibilityTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        focusAccessibilityTask.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resumption result before any view is touched.
        ResultKt.throwOnFailure(obj);
        DocAndCardFragment docAndCardFragment = this.fragment;
        View view = docAndCardFragment.takePhotoButton;
        if (view != null && !view.hasFocus()) {
            View view2 = docAndCardFragment.takePhotoButton;
            if (view2 != null) {
                // Hover-enter makes screen readers move to and announce the button.
                view2.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
        return Unit.INSTANCE;
    }
}
